package com.elnovel.api.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A filter of the catalog's JSON API, sent as its "filter" parameter: each field names a condition
 * on its values, e.g. {"id":{"IN":["1001","1002"]}}.
 */
public class Filter {

    public enum Operator {
        IN
    }

    private final JsonObject json = new JsonObject();

    public Filter on(String field, Operator operator, List<String> values) {
        JsonObject condition = new JsonObject();
        condition.add(operator.name(), new Gson().toJsonTree(values));
        json.add(field, condition);
        return this;
    }

    public String toJson() {
        return json.toString();
    }
}
