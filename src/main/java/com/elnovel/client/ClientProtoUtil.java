/*
 * Turns server calls and their protobuf replies into client objects. fetchPagedResult adds paging
 * parameters, picks one of three request paths on an ApiRequester, retries once on gateway-timeout
 * or unknown errors, and wraps the reply in a ResultSet. buildSectionedPage walks a
 * SectionedPageProto's sections, decodes each raw item with the matching Wire adapter and passes
 * it to a to...Summary converter, then builds the page style and title. The converters return null
 * for a null proto and use Wire.get to fill absent optional fields with the proto's declared
 * defaults. The class keeps no state, and every method is static.
 */
package com.elnovel.client;

import android.text.TextUtils;

import com.google.common.collect.Maps;
import com.elnovel.client.account.Account;
import com.elnovel.client.catalog.ComicFormat;
import com.elnovel.client.catalog.CreatorName;
import com.elnovel.client.catalog.CreatorSummary;
import com.elnovel.client.catalog.Gender;
import com.elnovel.client.catalog.ImageAlignment;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.PriceData;
import com.elnovel.client.catalog.PublisherSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.catalog.StorylineSummary;
import com.elnovel.client.catalog.sectionedpage.CreatorSummarySection;
import com.elnovel.client.catalog.sectionedpage.IssueSummarySection;
import com.elnovel.client.catalog.sectionedpage.PublisherSummarySection;
import com.elnovel.client.catalog.sectionedpage.SectionedPage;
import com.elnovel.client.catalog.sectionedpage.SeriesSummarySection;
import com.elnovel.client.catalog.sectionedpage.StorylineSummarySection;
import com.elnovel.client.catalog.sectionedpage.Style;
import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.model.Color;
import com.elnovel.model.IntRange;
import com.elnovel.protobuf.common.PersonNameProto;
import com.elnovel.protobuf.network.CreatorSummaryProto;
import com.elnovel.protobuf.network.ErrorProto;
import com.elnovel.protobuf.network.IssueSummaryProto;
import com.elnovel.protobuf.network.PublisherSummaryProto;
import com.elnovel.protobuf.network.SectionedPageProto;
import com.elnovel.protobuf.network.SeriesSummaryProto;
import com.elnovel.protobuf.network.StorylineSummaryProto;
import com.elnovel.util.Logger;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientProtoUtil
{
	/**
	 * Sends one API call and wraps the reply in a ResultSet. The two flags choose the path:
	 * withAuth sends with the account, asPost alone sends an unauthenticated POST, and
	 * neither sends a plain request. Only the first two paths are checked for a null reply or an
	 * error code.
	 */
	static ResultSet fetchPagedResult(ApiRequester requester, String apiAction, Map<String, String> params, int start, int limit, long timeoutMillis, Account account, boolean withAuth, boolean asPost)
			throws ApiException
	{
		// A null map is replaced so the paging keys have somewhere to go. A non-null map is the
		// caller's own and gains the start and limit entries in place.
		if(params == null)
		{
			params = Maps.newHashMap();
		}
		// start is sent whenever either value is positive, and limit only when it is positive. For
		// start=0, limit=20 both "start"="0" and "limit"="20" are added; for start=40, limit=0
		// only "start"="40"; for 0 and 0 neither is added.
		if((start > 0) || (limit > 0))
		{
			params.put("start", String.valueOf(start));
			if(limit > 0)
			{
				params.put("limit", String.valueOf(limit));
			}
		}
		// Only the getPurchaseTransactions action treats a NOT_FOUND error as an empty result
		// instead of a failure.
		boolean emptyOnNotFound = "getPurchaseTransactions".equals(apiAction);
		int attempt = 1;
		// With attempt starting at 1 and the bound at 2, the body runs at most twice. A gateway-timeout
		// or unknown error on the first attempt is retried once, and thrown on the second.
		while(attempt <= 2)
		{
			try
			{
				ServerErrorInfo response;
				boolean refreshOnAuthError = false;
				// withAuth takes precedence when both flags are true, so asPost matters only when
				// withAuth is false.
				if(withAuth || asPost)
				{
					// Auth-error refresh is requested only when there is an account to refresh,
					// and the flag reaches the requester only on the withAuth path.
					if(account != null)
					{
						refreshOnAuthError = true;
					}
					if(withAuth) {
						response = requester.postWithAuth(account, apiAction, params, refreshOnAuthError, timeoutMillis);
					} else {
						response = requester.sendPost(apiAction, params, timeoutMillis);
					}
					// A null reply on either checked path yields an empty ResultSet instead of an
					// exception, and it is not retried.
					if(response == null)
					{
						Logger.logWarning("ClientProtoUtil", "Server returned null for " + apiAction);
						return new ResultSet();
					}
					if(response.hasError())
					{
						// The code may be null when details are present without one; such a reply
						// is then thrown as BAD_REQUEST, because only an exact UNKNOWN match is
						// retried.
						ErrorProto.Code errorCode = response.getErrorCode();
						if((errorCode == ErrorProto.Code.NOT_FOUND) && (emptyOnNotFound)) {
							return new ResultSet();
						}
						// This exception is caught by the handler below. An UNKNOWN code therefore
						// is retried once before being rethrown, while every other code is
						// rethrown as BAD_REQUEST.
						ApiException.ErrorCategory category = ApiException.ErrorCategory.BAD_REQUEST;
						if(errorCode == ErrorProto.Code.UNKNOWN) {
							category = ApiException.ErrorCategory.UNKNOWN;
						}
						throw new ApiException("Server response contains an error code, request failed error=" + errorCode, category, response.getUrl());
					}
				}
				else
				{
					// This reply is wrapped as it is. Any ApiException that fetch raises still
					// goes through the retry handler below.
					response = requester.fetch(apiAction, params, timeoutMillis);
				}
				return new ResultSet(response);
			}
			catch(ApiException exception)
			{
				// Errors other than a gateway timeout or an unknown error are rethrown at once
				ApiException.ErrorCategory category = exception.getCategory();
				// Setting attempt to 2 makes the next check rethrow. A BAD_REQUEST raised above,
				// or any other non-retryable category, therefore fails on the first attempt.
				boolean notRetryable = false;
				if((category != ApiException.ErrorCategory.GATEWAY_TIMEOUT_ERROR) && (category != ApiException.ErrorCategory.UNKNOWN)) {
					notRetryable = true;
				}
				if(notRetryable) {
					attempt = 2;
				}
				if(attempt == 2) {
					throw exception;
				}
				// Only a retryable error on the first attempt reaches here. The loop then sends
				// the request once more with the same params, which already hold the paging keys.
				attempt++;
			}
		}
		return new ResultSet();
	}
	
	/**
	 * Builds a SectionedPage from the proto. pageName prefixes every section key. Any item that
	 * fails to decode aborts the whole page with RESPONSE_INVALID, and the raw response of
	 * response is attached, so response must be non-null once items are
	 * present.
	 */
	static SectionedPage<?> buildSectionedPage(SectionedPageProto proto, String pageName, ServerErrorInfo response)
			throws ApiException
	{
		// A raw list, because it holds all five section types. Its order follows proto.section.
		ArrayList sections = new ArrayList(proto.section.size());
		for(int i=0; i<proto.section.size(); i++)
		{
			SectionedPageProto.Section section = proto.section.get(i);
			String keyTitle = section.title;
			// Section titles must be non-null. The renaming below changes only the composed key
			// (key); each section still gets its original title for display.
			if(keyTitle.toLowerCase().equals("top paid")) {
				keyTitle = "Top Issues";
			} else if(pageName.equals("Featured Just Added Day")) {
				keyTitle= "";
			}
			String key = new StringBuilder().append(pageName).append(keyTitle).toString();
			// A content type with no case here adds no section and raises no error.
			switch(section.content_type)
			{
				case ISSUES:
					ArrayList issues = new ArrayList(section.item.size());
					for(int j=0; j<section.item.size(); ++j) {
						// Only IOException, NullPointerException and IllegalStateException thrown
						// during decoding or conversion become RESPONSE_INVALID. Any other
						// exception passes through unchanged, and the first bad item stops the
						// whole page.
						try
						{
							issues.add(toIssueSummary(IssueSummaryProto.ADAPTER.decode(section.item.get(j))));
						}
						catch(IOException e)
						{
							throw new ApiException("Error parsing IssueSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
						catch(NullPointerException e)
						{
							throw new ApiException("Error parsing IssueSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
						catch(IllegalStateException e)
						{
							throw new ApiException("Error parsing IssueSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
					}
					// When visible_rows or numbered is absent, Wire.get substitutes the defaults
					// declared on the Section proto.
					sections.add(new IssueSummarySection(section.title, key, issues, Wire.get(section.visible_rows, SectionedPageProto.Section.DEFAULT_VISIBLE_ROWS), Wire.get(section.numbered, SectionedPageProto.Section.DEFAULT_NUMBERED)));
					break;
				case SERIES:
					ArrayList series = new ArrayList(section.item.size());
					for(int j=0; j<section.item.size(); ++j) {
						try
						{
							series.add(toSeriesSummary(SeriesSummaryProto.ADAPTER.decode(section.item.get(j))));
						}
						catch(IOException e)
						{
							throw new ApiException("Error parsing SeriesSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
						catch(NullPointerException e)
						{
							throw new ApiException("Error parsing SeriesSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
						catch(IllegalStateException e)
						{
							throw new ApiException("Error parsing SeriesSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
					}
					sections.add(new SeriesSummarySection(section.title, key, series, Wire.get(section.visible_rows, SectionedPageProto.Section.DEFAULT_VISIBLE_ROWS), Wire.get(section.numbered, SectionedPageProto.Section.DEFAULT_NUMBERED)));
					break;
				case STORYLINES:
					ArrayList storylines = new ArrayList(section.item.size());
					for(int j=0; j<section.item.size(); ++j) {
						try
						{
							storylines.add(toStorylineSummary(StorylineSummaryProto.ADAPTER.decode(section.item.get(j))));
						}
						catch(IOException e)
						{
							throw new ApiException("Error parsing StorylineSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
						catch(NullPointerException e)
						{
							throw new ApiException("Error parsing StorylineSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
						catch(IllegalStateException e)
						{
							throw new ApiException("Error parsing StorylineSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
					}
					sections.add(new StorylineSummarySection(section.title, key, storylines, Wire.get(section.visible_rows, SectionedPageProto.Section.DEFAULT_VISIBLE_ROWS), Wire.get(section.numbered, SectionedPageProto.Section.DEFAULT_NUMBERED)));
					break;
				case CREATORS:
					ArrayList creators = new ArrayList(section.item.size());
					for(int j=0; j<section.item.size(); ++j) {
						try
						{
							// toCreatorSummary reads proto.name without a null check. An item that
							// lacks a name therefore ends here as RESPONSE_INVALID through the
							// NullPointerException handler.
							creators.add(toCreatorSummary(CreatorSummaryProto.ADAPTER.decode(section.item.get(j))));
						}
						catch(IOException e)
						{
							throw new ApiException("Error parsing CreatorSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
						catch(NullPointerException e)
						{
							throw new ApiException("Error parsing CreatorSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
						catch(IllegalStateException e)
						{
							throw new ApiException("Error parsing CreatorSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
					}
					sections.add(new CreatorSummarySection(section.title, key, creators, Wire.get(section.visible_rows, SectionedPageProto.Section.DEFAULT_VISIBLE_ROWS), Wire.get(section.numbered, SectionedPageProto.Section.DEFAULT_NUMBERED)));
					break;
				case PUBLISHERS:
					ArrayList publishers = new ArrayList(section.item.size());
					for(int j=0; j<section.item.size(); ++j) {
						try
						{
							publishers.add(toPublisherSummary(PublisherSummaryProto.ADAPTER.decode(section.item.get(j))));
						}
						catch(IOException e)
						{
							throw new ApiException("Error parsing PublisherSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
						catch(NullPointerException e)
						{
							throw new ApiException("Error parsing PublisherSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
						catch(IllegalStateException e)
						{
							throw new ApiException("Error parsing PublisherSummary", ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
						}
					}
					sections.add(new PublisherSummarySection(section.title, key, publishers, Wire.get(section.visible_rows, SectionedPageProto.Section.DEFAULT_VISIBLE_ROWS), Wire.get(section.numbered, SectionedPageProto.Section.DEFAULT_NUMBERED)));
					break;
			}
		}
		Style style;
		// If the proto has no style, the page gets a null Style, not a Style whose fields are
		// null.
		if(proto.style != null)
		{
			SectionedPageProto.Style styleProto = proto.style;

			ImageDescriptor bannerImage;
			if(styleProto.banner_image != null) {
				bannerImage = new ImageDescriptor(styleProto.banner_image);
			} else {
				bannerImage = null;
			}

			ImageAlignment bannerAlignment = ImageAlignment.fromProto(styleProto.banner_alignment);

			Color ratingStarColor;
			if(styleProto.rating_star_tint_color != null) {
				ratingStarColor = new Color(styleProto.rating_star_tint_color);
			} else {
				ratingStarColor = null;
			}

			Color actionButtonColor;
			if(styleProto.action_button_tint_color != null) {
				actionButtonColor = new Color(styleProto.action_button_tint_color);
			} else {
				actionButtonColor = null;
			}

			Color backgroundColor;
			Color textColor;
			// The newer background_style wins over the legacy tint. The legacy field has no text
			// colour, so Color.DEFAULT_TEXT is paired with it. With neither field, both colours
			// stay null.
			if(styleProto.background_style != null)
			{
				backgroundColor = new Color(styleProto.background_style.tint_color);
				textColor = new Color(styleProto.background_style.text_color);
			}
			else if(styleProto.background_tint_color_legacy != null)
			{
				backgroundColor = new Color(styleProto.background_tint_color_legacy);
				textColor = Color.DEFAULT_TEXT;
			}
			else
			{
				textColor = null;
				backgroundColor = null;
			}
			// The third Style argument is always passed as null here.
			style = new Style(bannerImage, bannerAlignment, null, backgroundColor, ratingStarColor, actionButtonColor, textColor);
		}
		else
		{
			style = null;
		}
		String pageTitle;
		// TextUtils.isEmpty covers both a null title and an empty one, and each gives "Unknown".
		if(TextUtils.isEmpty(proto.title)) {
			pageTitle = "Unknown";
		} else {
			pageTitle = proto.title;
		}
		return new SectionedPage(sections, pageTitle, style);
	}

	/**
	 * Absent totals take the proto's declared defaults, and a missing star_rating_count becomes 0.
	 */
	private static SeriesSummary toSeriesSummary(SeriesSummaryProto proto)
	{
		SeriesSummary summary;
		if(proto != null) {
			ImageDescriptor image = new ImageDescriptor(proto.square_image);

			summary = new SeriesSummary(proto.series_id, proto.title, proto.volume_num, proto.volume_title, proto.collation_letter, Wire.get(proto.total_comics, SeriesSummaryProto.DEFAULT_TOTAL_COMICS), proto.star_rating, proto.star_rating_count != null ? proto.star_rating_count.intValue() : 0, image, Wire.get(proto.total_borrowable_comics, SeriesSummaryProto.DEFAULT_TOTAL_BORROWABLE_COMICS));
		}
		else
		{
			summary = null;
		}
		return summary;
	}

	/**
	 * Null in gives null out. An absent total_comics or total_borrowable_comics takes the proto
	 * default.
	 */
	private static StorylineSummary toStorylineSummary(StorylineSummaryProto proto)
	{
		StorylineSummary summary;
		if(proto != null) {
			ImageDescriptor image = new ImageDescriptor(proto.square_image);

			summary = new StorylineSummary(proto.storyline_id, proto.title, proto.collation_letter, Wire.get(proto.total_comics, StorylineSummaryProto.DEFAULT_TOTAL_COMICS), image, Wire.get(proto.total_borrowable_comics, StorylineSummaryProto.DEFAULT_TOTAL_BORROWABLE_COMICS));
		}
		else
		{
			summary = null;
		}
		return summary;
	}

	/**
	 * Null in gives null out. An absent total_series takes PublisherSummaryProto's default.
	 */
	private static PublisherSummary toPublisherSummary(PublisherSummaryProto proto)
	{
		PublisherSummary summary;
		if(proto != null) {
			ImageDescriptor image = new ImageDescriptor(proto.square_image);

			summary = new PublisherSummary(proto.company_id, proto.imprint_id, proto.name, Wire.get(proto.total_series, PublisherSummaryProto.DEFAULT_TOTAL_SERIES), image);
		}
		else
		{
			summary = null;
		}
		return summary;
	}

	public static IssueSummary toIssueSummary(IssueSummaryProto proto)
	{
		IssueSummary summary;
		if(proto == null)
		{
			summary = null;
		}
		else {
			ImageDescriptor coverImage = new ImageDescriptor(proto.cover_image);
			Integer priceInCents;
			// A non-positive price is dropped: 0 or -5 cents becomes null, 199 stays 199, and an
			// absent price stays null. A null price therefore means there is no positive USD
			// price.
			if((proto.usd_price_in_cents != null) && (proto.usd_price_in_cents.intValue() <= 0)) {
				priceInCents = null;
			} else {
				priceInCents = proto.usd_price_in_cents;
			}
			// An absent value takes DEFAULT_MANGA_FORMAT, and manga is true only when the
			// resulting value is exactly 1.
			int mangaFormat = Wire.get(proto.manga_format, IssueSummaryProto.DEFAULT_MANGA_FORMAT);

			boolean manga = mangaFormat == 1;
			List formats = ComicFormat.fromProtoList(proto.available_format);
			// A missing star_rating_count falls back to 0L, so the ternary yields a long.
			// collected_issues becomes an IntRange only when present, and the restriction and
			// borrowing fields take the proto defaults when absent.
			summary = new IssueSummary(proto.comic_id, proto.series_id, proto.title, proto.issue_num, proto.volume_num, proto.volume_title, proto.collation_letter, proto.star_rating, proto.star_rating_count != null ? proto.star_rating_count.intValue() : 0L, proto.sku, priceInCents, coverImage, proto.age_rating, Wire.get(proto.force_guided, IssueSummaryProto.DEFAULT_FORCE_GUIDED), formats, proto.share_url, proto.page_count, manga, proto.language, new PriceData(proto.price_data), proto.issue_position, proto.seller_of_record, proto.collected_issues == null ? null : new IntRange(proto.collected_issues), Wire.get(proto.is_restricted, IssueSummaryProto.DEFAULT_IS_RESTRICTED), Wire.get(proto.restriction_type, IssueSummaryProto.DEFAULT_RESTRICTION_TYPE), Wire.get(proto.is_borrowable, IssueSummaryProto.DEFAULT_IS_BORROWABLE));
		}
		return summary;
	}

	private static CreatorSummary toCreatorSummary(CreatorSummaryProto proto)
	{
		CreatorSummary summary;
		if(proto != null) {
			PersonNameProto nameProto = proto.name;
			// Every name part is copied as given, including null parts.
			CreatorName name = new CreatorName(nameProto.display, nameProto.nickname, nameProto.family, nameProto.given, nameProto.middle, nameProto.prefix, nameProto.suffix);
			// A creator with no gender field gets NEUTRAL. Only a present value goes through
			// Gender.fromProto.
			Gender gender = Gender.NEUTRAL;
			if(proto.gender != null) {
				gender = Gender.fromProto(proto.gender);
			}
			summary = new CreatorSummary(proto.creator_id, name, gender, Wire.get(proto.total_series, CreatorSummaryProto.DEFAULT_TOTAL_SERIES), new ImageDescriptor(proto.square_image));
		}
		else
		{
			summary = null;
		}
		return summary;
	}

}
