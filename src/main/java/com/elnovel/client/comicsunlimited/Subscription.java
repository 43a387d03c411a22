package com.elnovel.client.comicsunlimited;

/**
 * Subscribing to the unlimited plan: the plans on offer and the server's answer.
 */
public class Subscription {

  /**
   * A plan, by the path the server subscribes to it under.
   */
  public enum SubscriptionType {
    MONTHLY("monthly");

    public final String path;

    SubscriptionType(String path) {
      this.path = path;
    }
  }

  /**
   * The server's answer to a subscription: its code and message.
   */
  public static class Response {
    /**
     * The codes the server answers a subscription with.
     */
    public enum SubscriptionResponseCode {
      SUCCESS,
      ALREADY_SUBSCRIBED,
      FAILED;

      /**
       * The code of the given name; an unknown name throws IllegalArgumentException.
       */
      public static SubscriptionResponseCode fromValue(String value) {
        return valueOf(value);
      }
    }

    public final SubscriptionResponseCode code;
    public final String message;

    public Response(SubscriptionResponseCode code, String message) {
      this.code = code;
      this.message = message;
    }
  }
}
