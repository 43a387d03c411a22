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
		if(params == null)
		{
			// The map is filled in below, so a caller that passes null still gets paging
			// parameters sent.
			params = Maps.newHashMap();
		}
		// Paging goes out only if start or limit is positive. Start is then always sent, even when
		// zero, but limit only when positive. For example, start 0 and limit 20 sends start=0 and
		// limit=20, while start 40 and limit 0 sends only start=40.
		if((start > 0) || (limit > 0))
		{
			params.put("start", String.valueOf(start));
			if(limit > 0)
			{
				params.put("limit", String.valueOf(limit));
			}
		}
		// For this call a NOT_FOUND error means there is nothing to list, so it yields an empty
		// ResultSet instead of an exception.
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
				if(withAuth || asPost)
				{
					if(account != null)
					{
						// The account is flagged as signed-in only when one was given. A null
						// account is still passed through.
						refreshOnAuthError = true;
					}
					if(withAuth) {
						response = requester.postWithAuth(account, apiAction, params, refreshOnAuthError, timeoutMillis);
					} else {
						response = requester.sendPost(apiAction, params, timeoutMillis);
					}
					if(response == null)
					{
						Logger.logWarning("ClientProtoUtil", "Server returned null for " + apiAction);
						return new ResultSet();
					}
					if(response.hasError())
					{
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
					// This reply is wrapped as is, whether it is null or carries an error.
					response = requester.fetch(apiAction, params, timeoutMillis);
				}
				return new ResultSet(response);
			}
			catch(ApiException exception)
			{
				// Errors other than a gateway timeout or an unknown error are rethrown at once
				ApiException.ErrorCategory category = exception.getCategory();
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
				attempt++;
			}
		}
		return new ResultSet();
	}
	
	/**
	 * Builds a SectionedPage from the proto. paramString prefixes every section key. Any item that
	 * fails to decode aborts the whole page with RESPONSE_INVALID, and the raw response of
	 * paramServerErrorInfo is attached, so paramServerErrorInfo must be non-null once items are
	 * present.
	 */
	static SectionedPage<?> buildSectionedPage(SectionedPageProto paramSectionedPageProto, String paramString, ServerErrorInfo paramServerErrorInfo)
			throws ApiException
	{
		ArrayList localArrayList1 = new ArrayList(paramSectionedPageProto.section.size());
		for(int i=0; i<paramSectionedPageProto.section.size(); i++)
		{
			SectionedPageProto.Section localSection = paramSectionedPageProto.section.get(i);
			String str2 = localSection.title;
			// Section titles must be non-null. The renaming below changes only the composed key
			// (str1); each section still gets its original title for display.
			if(str2.toLowerCase().equals("top paid")) {
				str2 = "Top Issues";
			} else if(paramString.equals("Featured Just Added Day")) {
				str2= "";
			}
			// The key is the page name joined directly to the title. For example, "Home" and "top
			// paid" give "HomeTop Issues", and on "Featured Just Added Day" every key is just the
			// page name.
			String str1 = new StringBuilder().append(paramString).append(str2).toString();
			// Content types without a case here add no section, so the page can hold fewer
			// sections than the proto.
			switch(localSection.content_type)
			{
				case ISSUES:
					ArrayList localArrayList6 = new ArrayList(localSection.item.size());
					for(int m=0; m<localSection.item.size(); ++m) {
						try
						{
							localArrayList6.add(toIssueSummary(IssueSummaryProto.ADAPTER.decode(localSection.item.get(m))));
						}
						catch(IOException localIOException3)
						{
							throw new ApiException("Error parsing IssueSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localIOException3);
						}
						catch(NullPointerException localNullPointerException3)
						{
							throw new ApiException("Error parsing IssueSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localNullPointerException3);
						}
						catch(IllegalStateException localIllegalStateException3)
						{
							throw new ApiException("Error parsing IssueSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localIllegalStateException3);
						}
					}
					// Unset visible_rows and numbered fall back to the proto defaults.
					localArrayList1.add(new IssueSummarySection(localSection.title, str1, localArrayList6, Wire.get(localSection.visible_rows, SectionedPageProto.Section.DEFAULT_VISIBLE_ROWS), Wire.get(localSection.numbered, SectionedPageProto.Section.DEFAULT_NUMBERED)));
					break;
				case SERIES:
					ArrayList localArrayList5 = new ArrayList(localSection.item.size());
					for(int k=0; k<localSection.item.size(); ++k) {
						try
						{
							localArrayList5.add(toSeriesSummary(SeriesSummaryProto.ADAPTER.decode(localSection.item.get(k))));
						}
						catch(IOException localIOException2)
						{
							throw new ApiException("Error parsing SeriesSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localIOException2);
						}
						catch(NullPointerException localNullPointerException2)
						{
							throw new ApiException("Error parsing SeriesSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localNullPointerException2);
						}
						catch(IllegalStateException localIllegalStateException2)
						{
							throw new ApiException("Error parsing SeriesSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localIllegalStateException2);
						}
					}
					localArrayList1.add(new SeriesSummarySection(localSection.title, str1, localArrayList5, Wire.get(localSection.visible_rows, SectionedPageProto.Section.DEFAULT_VISIBLE_ROWS), Wire.get(localSection.numbered, SectionedPageProto.Section.DEFAULT_NUMBERED)));
					break;
				case STORYLINES:
					ArrayList localArrayList4 = new ArrayList(localSection.item.size());
					for(int i1=0; i1<localSection.item.size(); ++i1) {
						try
						{
							localArrayList4.add(toStorylineSummary(StorylineSummaryProto.ADAPTER.decode(localSection.item.get(i1))));
						}
						catch(IOException localIOException1)
						{
							throw new ApiException("Error parsing StorylineSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localIOException1);
						}
						catch(NullPointerException localNullPointerException1)
						{
							throw new ApiException("Error parsing StorylineSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localNullPointerException1);
						}
						catch(IllegalStateException localIllegalStateException1)
						{
							throw new ApiException("Error parsing StorylineSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localIllegalStateException1);
						}
					}
					localArrayList1.add(new StorylineSummarySection(localSection.title, str1, localArrayList4, Wire.get(localSection.visible_rows, SectionedPageProto.Section.DEFAULT_VISIBLE_ROWS), Wire.get(localSection.numbered, SectionedPageProto.Section.DEFAULT_NUMBERED)));
					break;
				case CREATORS:
					ArrayList localArrayList3 = new ArrayList(localSection.item.size());
					for(int i2=0; i2<localSection.item.size(); ++i2) {
						try
						{
							localArrayList3.add(toCreatorSummary(CreatorSummaryProto.ADAPTER.decode(localSection.item.get(i2))));
						}
						catch(IOException localIOException)
						{
							throw new ApiException("Error parsing CreatorSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localIOException);
						}
						catch(NullPointerException localNullPointerException)
						{
							throw new ApiException("Error parsing CreatorSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localNullPointerException);
						}
						catch(IllegalStateException localIllegalStateException)
						{
							throw new ApiException("Error parsing CreatorSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localIllegalStateException);
						}
					}
					localArrayList1.add(new CreatorSummarySection(localSection.title, str1, localArrayList3, Wire.get(localSection.visible_rows, SectionedPageProto.Section.DEFAULT_VISIBLE_ROWS), Wire.get(localSection.numbered, SectionedPageProto.Section.DEFAULT_NUMBERED)));
					break;
				case PUBLISHERS:
					ArrayList localArrayList2 = new ArrayList(localSection.item.size());
					for(int j=0; j<localSection.item.size(); ++j) {
						try
						{
							localArrayList2.add(toPublisherSummary(PublisherSummaryProto.ADAPTER.decode(localSection.item.get(j))));
						}
						catch(IOException localIOException4)
						{
							throw new ApiException("Error parsing PublisherSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localIOException4);
						}
						catch(NullPointerException localNullPointerException4)
						{
							throw new ApiException("Error parsing PublisherSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localNullPointerException4);
						}
						catch(IllegalStateException localIllegalStateException4)
						{
							throw new ApiException("Error parsing PublisherSummary", ApiException.ErrorCategory.RESPONSE_INVALID, paramServerErrorInfo.getUrl(), localIllegalStateException4);
						}
					}
					localArrayList1.add(new PublisherSummarySection(localSection.title, str1, localArrayList2, Wire.get(localSection.visible_rows, SectionedPageProto.Section.DEFAULT_VISIBLE_ROWS), Wire.get(localSection.numbered, SectionedPageProto.Section.DEFAULT_NUMBERED)));
					break;
			}
		}
		Style localStyle1;
		if(paramSectionedPageProto.style != null)
		{
			SectionedPageProto.Style localStyle = paramSectionedPageProto.style;

			ImageDescriptor localImageDescriptor;
			if(localStyle.banner_image != null) {
				localImageDescriptor = new ImageDescriptor(localStyle.banner_image);
			} else {
				localImageDescriptor = null;
			}

			ImageAlignment localBannerAlignment = ImageAlignment.fromProto(localStyle.banner_alignment);

			Color localColor1;
			if(localStyle.rating_star_tint_color != null) {
				localColor1 = new Color(localStyle.rating_star_tint_color);
			} else {
				localColor1 = null;
			}

			Color localColor2;
			if(localStyle.action_button_tint_color != null) {
				localColor2 = new Color(localStyle.action_button_tint_color);
			} else {
				localColor2 = null;
			}

			Color localColor5;
			Color localColor6;
			// A background_style supplies both colors. The legacy tint is used only without it and
			// pairs with the default text color. With neither, both colors stay null.
			if(localStyle.background_style != null)
			{
				localColor5 = new Color(localStyle.background_style.tint_color);
				localColor6 = new Color(localStyle.background_style.text_color);
			}
			else if(localStyle.background_tint_color_legacy != null)
			{
				localColor5 = new Color(localStyle.background_tint_color_legacy);
				localColor6 = Color.DEFAULT_TEXT;
			}
			else
			{
				localColor6 = null;
				localColor5 = null;
			}
			// The third Style argument is always null here.
			localStyle1 = new Style(localImageDescriptor, localBannerAlignment, null, localColor5, localColor1, localColor2, localColor6);
		}
		else
		{
			localStyle1 = null;
		}
		String str3;
		// A null or empty page title becomes "Unknown".
		if(TextUtils.isEmpty(paramSectionedPageProto.title)) {
			str3 = "Unknown";
		} else {
			str3 = paramSectionedPageProto.title;
		}
		return new SectionedPage(localArrayList1, str3, localStyle1);
	}

	/**
	 * A null proto gives null. A missing rating count becomes 0, and missing totals take the proto
	 * defaults.
	 */
	private static SeriesSummary toSeriesSummary(SeriesSummaryProto paramSeriesSummaryProto)
	{
		SeriesSummary localSeriesSummary;
		if(paramSeriesSummaryProto != null) {
			ImageDescriptor localImageDescriptor = new ImageDescriptor(paramSeriesSummaryProto.square_image);

			localSeriesSummary = new SeriesSummary(paramSeriesSummaryProto.series_id, paramSeriesSummaryProto.title, paramSeriesSummaryProto.volume_num, paramSeriesSummaryProto.volume_title, paramSeriesSummaryProto.collation_letter, Wire.get(paramSeriesSummaryProto.total_comics, SeriesSummaryProto.DEFAULT_TOTAL_COMICS), paramSeriesSummaryProto.star_rating, paramSeriesSummaryProto.star_rating_count != null ? paramSeriesSummaryProto.star_rating_count.intValue() : 0, localImageDescriptor, Wire.get(paramSeriesSummaryProto.total_borrowable_comics, SeriesSummaryProto.DEFAULT_TOTAL_BORROWABLE_COMICS));
		}
		else
		{
			localSeriesSummary = null;
		}
		return localSeriesSummary;
	}

	/**
	 * A null proto gives null. Missing totals take the proto defaults.
	 */
	private static StorylineSummary toStorylineSummary(StorylineSummaryProto paramStorylineSummaryProto)
	{
		StorylineSummary localStorylineSummary;
		if(paramStorylineSummaryProto != null) {
			ImageDescriptor localImageDescriptor = new ImageDescriptor(paramStorylineSummaryProto.square_image);

			localStorylineSummary = new StorylineSummary(paramStorylineSummaryProto.storyline_id, paramStorylineSummaryProto.title, paramStorylineSummaryProto.collation_letter, Wire.get(paramStorylineSummaryProto.total_comics, StorylineSummaryProto.DEFAULT_TOTAL_COMICS), localImageDescriptor, Wire.get(paramStorylineSummaryProto.total_borrowable_comics, StorylineSummaryProto.DEFAULT_TOTAL_BORROWABLE_COMICS));
		}
		else
		{
			localStorylineSummary = null;
		}
		return localStorylineSummary;
	}

	/**
	 * A null proto gives null. A missing series total takes the proto default.
	 */
	private static PublisherSummary toPublisherSummary(PublisherSummaryProto paramPublisherSummaryProto)
	{
		PublisherSummary localPublisherSummary;
		if(paramPublisherSummaryProto != null) {
			ImageDescriptor localImageDescriptor = new ImageDescriptor(paramPublisherSummaryProto.square_image);

			localPublisherSummary = new PublisherSummary(paramPublisherSummaryProto.company_id, paramPublisherSummaryProto.imprint_id, paramPublisherSummaryProto.name, Wire.get(paramPublisherSummaryProto.total_series, PublisherSummaryProto.DEFAULT_TOTAL_SERIES), localImageDescriptor);
		}
		else
		{
			localPublisherSummary = null;
		}
		return localPublisherSummary;
	}

	/**
	 * Maps an issue proto to an IssueSummary, giving null for a null proto.
	 */
	public static IssueSummary toIssueSummary(IssueSummaryProto paramIssueSummaryProto)
	{
		IssueSummary localIssueSummary;
		if(paramIssueSummaryProto == null)
		{
			localIssueSummary = null;
		}
		else {
			ImageDescriptor localImageDescriptor = new ImageDescriptor(paramIssueSummaryProto.cover_image);
			Integer localInteger;
			// A price of zero or below is dropped to null, so 0 becomes null and 199 stays 199. A
			// missing price also stays null.
			if((paramIssueSummaryProto.usd_price_in_cents != null) && (paramIssueSummaryProto.usd_price_in_cents.intValue() <= 0)) {
				localInteger = null;
			} else {
				localInteger = paramIssueSummaryProto.usd_price_in_cents;
			}
			int i = Wire.get(paramIssueSummaryProto.manga_format, IssueSummaryProto.DEFAULT_MANGA_FORMAT);

			// Only a format value of exactly 1 sets the manga flag; every other value clears it.
			boolean bool = i == 1;
			List localList = ComicFormat.fromProtoList(paramIssueSummaryProto.available_format);
			localIssueSummary = new IssueSummary(paramIssueSummaryProto.comic_id, paramIssueSummaryProto.series_id, paramIssueSummaryProto.title, paramIssueSummaryProto.issue_num, paramIssueSummaryProto.volume_num, paramIssueSummaryProto.volume_title, paramIssueSummaryProto.collation_letter, paramIssueSummaryProto.star_rating, paramIssueSummaryProto.star_rating_count != null ? paramIssueSummaryProto.star_rating_count.intValue() : 0L, paramIssueSummaryProto.sku, localInteger, localImageDescriptor, paramIssueSummaryProto.age_rating, Wire.get(paramIssueSummaryProto.force_guided, IssueSummaryProto.DEFAULT_FORCE_GUIDED), localList, paramIssueSummaryProto.share_url, paramIssueSummaryProto.page_count, bool, paramIssueSummaryProto.language, new PriceData(paramIssueSummaryProto.price_data), paramIssueSummaryProto.issue_position, paramIssueSummaryProto.seller_of_record, paramIssueSummaryProto.collected_issues == null ? null : new IntRange(paramIssueSummaryProto.collected_issues), Wire.get(paramIssueSummaryProto.is_restricted, IssueSummaryProto.DEFAULT_IS_RESTRICTED), Wire.get(paramIssueSummaryProto.restriction_type, IssueSummaryProto.DEFAULT_RESTRICTION_TYPE), Wire.get(paramIssueSummaryProto.is_borrowable, IssueSummaryProto.DEFAULT_IS_BORROWABLE));
		}
		return localIssueSummary;
	}

	private static CreatorSummary toCreatorSummary(CreatorSummaryProto paramCreatorSummaryProto)
	{
		CreatorSummary localCreatorSummary;
		if(paramCreatorSummaryProto != null) {
			// The name must be present, because its fields are read without a null check.
			PersonNameProto localPersonNameProto = paramCreatorSummaryProto.name;
			CreatorName localCreatorName = new CreatorName(localPersonNameProto.display, localPersonNameProto.nickname, localPersonNameProto.family, localPersonNameProto.given, localPersonNameProto.middle, localPersonNameProto.prefix, localPersonNameProto.suffix);
			// A missing gender maps to NEUTRAL rather than null.
			Gender localGender = Gender.NEUTRAL;
			if(paramCreatorSummaryProto.gender != null) {
				localGender = Gender.fromProto(paramCreatorSummaryProto.gender);
			}
			localCreatorSummary = new CreatorSummary(paramCreatorSummaryProto.creator_id, localCreatorName, localGender, Wire.get(paramCreatorSummaryProto.total_series, CreatorSummaryProto.DEFAULT_TOTAL_SERIES), new ImageDescriptor(paramCreatorSummaryProto.square_image));
		}
		else
		{
			localCreatorSummary = null;
		}
		return localCreatorSummary;
	}

}
