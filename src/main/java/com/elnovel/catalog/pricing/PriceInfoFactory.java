package com.elnovel.catalog.pricing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elnovel.catalog.model.Book;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.PriceData;
import com.elnovel.protobuf.common.PriceDataProto;
import com.elnovel.purchase.PurchaseManager;

/**
 * Generates {@link PriceInfo} objects based on the given objects.
 */
public class PriceInfoFactory {
  private final PurchaseManager purchaseManager;
  /**
   * When false, no CU pricing is ever applied and the regular prices are used.
   */
  private final boolean cuEnabled;

  public PriceInfoFactory(@NonNull PurchaseManager purchaseManager, boolean cuEnabled) {
    this.purchaseManager = purchaseManager;
    this.cuEnabled = cuEnabled;
  }

  /**
   * Constructs the {@link PriceInfo} for the given book.
   *
   * @param book the book to construct price information for.
   * @return the filled price info object.
   */
  public PriceInfo forBook(@NonNull Book book) {
    String discountPriceLabel = discountLabelFor(book);
    String fullPrice = fullPriceFor(book, purchaseManager);
    int discountPercent = discountPercentFor(book);
    // The last argument is the book's CU savings even for non-members, while discountPercent is 0
    // unless CU-discounted.
    return new PriceInfo(discountPriceLabel, fullPrice, discountPercent, book.price.cuDiscountPercentSaved);
  }

  /**
   * Constructs the {@link PriceInfo} for the given summary.
   *
   * @param summary the summary to construct price information for.
   * @return the filled price info object.
   */
  public PriceInfo forSummary(@NonNull IssueSummary summary) {
    PriceData priceData = summary.getPriceData();
    String discountPriceLabel = discountPriceFor(priceData);
    String fullPrice = listPriceFor(priceData, purchaseManager);
    int discountPercent = percentSavedFor(priceData);
    return new PriceInfo(discountPriceLabel, fullPrice, discountPercent, priceData.getCuMemberPercentSaved());
  }

  /**
   * Constructs the {@link PriceInfo} for the given protocol buffer object.
   *
   * @param protoData the protocol buffer object to construct price data for.
   * @return the filled price info object.
   */
  public PriceInfo forProto(@NonNull PriceDataProto protoData) {
    String discountPriceLabel = protoDisplayPriceFor(protoData);
    String fullPrice = protoListPriceFor(protoData, purchaseManager);
    int discountPercent = protoPercentFor(protoData);
    return new PriceInfo(
        discountPriceLabel, fullPrice, discountPercent, protoData.cu_member_percent_saved);
  }

  /**
   * Retrieves the discount percent for the given book.
   * If the user is a CU member and the book is CU discounted, CU savings will be returned.
   *
   * @param book the book to get the discount percent for.
   *
   * @return the CU percent saved if the book is CU discounted for the logged in account.
   *     Otherwise, returns 0.
   */
  private int discountPercentFor(@NonNull Book book) {
    // Unlike the summary and proto paths, books without a CU discount report 0 instead of a total
    // percent saved.
    return isCuDiscounted(book) ? book.price.cuDiscountPercentSaved : 0;
  }

  /**
   * Retrieves the discount percent for the given price data.
   * If the user is a CU member and the book is CU discounted, CU savings will be returned.
   *
   * @param priceData the price data to get the discount percent for.
   *
   * @return the CU total percent saved if CU discounted for the logged in account, otherwise the
   *     total percent saved.
   */
  private int percentSavedFor(@NonNull PriceData priceData) {
    return isCuDataDiscounted(priceData) ? priceData.getCuMemberTotalPercentSaved() : priceData.getTotalPercentSaved();
  }

  /**
   * Retrieves the discount percent for the given price data protocol buffer object.
   *
   * @param protoData the protobuffer object to get the price data for.
   *
   * @return the CU total percent saved if CU discounted for the logged in account, otherwise the
   *     total percent saved.
   */
  private int protoPercentFor(@NonNull PriceDataProto protoData) {
    return isCuProtoDiscounted(protoData) ? protoData.cu_member_total_percent_saved :
        protoData.total_percent_saved;
  }

  /**
   * Retrieves the discount price label for display.
   * If the user is a CU member and the book is CU discounted, the CU discount price is shown.
   * Otherwise the regular discount price is shown.
   *
   * @param book the book to get the discount percent for.
   *
   * @return the price label for display based on the CU discount state of the book.
   */
  @Nullable
  private String discountLabelFor(@NonNull Book book) {
    // Either branch may yield null.
    return isCuDiscounted(book) ? book.price.cuDiscountLocalFormatted : book.price.discountFormatted;
  }

  /**
   * Retrieves the discount price for the given price data.
   * If the user is a CU member and the book is CU discounted, the CU discount price is shown.
   * Otherwise the regular display price is shown.
   *
   * @param priceData the price data to read the price from.
   *
   * @return the price label for display based on the CU discount state of the book.
   */
  @Nullable
  private String discountPriceFor(@NonNull PriceData priceData) {
    return isCuDataDiscounted(priceData) ? priceData.getCuMemberDisplayPrice() : priceData.getDisplayPrice();
  }

  /**
   * Retrieves the display price for the given price data protocol buffer object.
   *
   * @param protoData the protobuffer object to get the price data for.
   *
   * @return the price label for display based on the CU discount state of the book.
   */
  @Nullable
  private String protoDisplayPriceFor(@NonNull PriceDataProto protoData) {
    return isCuProtoDiscounted(protoData) ? protoData.cu_member_display_price :
        protoData.display_price;
  }

  /**
   * Retrieves the full/list price for displays.
   *
   * @param book the book to look up full price for.
   * @return the full price of the book for displays, or null if it should not be shown.
   */
  @Nullable
  private String fullPriceFor(@NonNull Book book, @NonNull PurchaseManager purchaseManager) {
    // The full price is hidden when the book has a SKU and store pricing is in use, or when it
    // equals the shown discount label. For example, full "$3.99" with label "$3.99" gives null,
    // and with label "$1.99" gives "$3.99".
    String discountedPriceLabel = discountLabelFor(book);
    boolean showFull =
        !((!TextUtils.isEmpty(book.sku) && purchaseManager.usesStorePricing()) ||
        book.price.fullFormatted.equals(discountedPriceLabel));
    return showFull ? book.price.fullFormatted : null;
  }

  /**
   * Retrieves the full/list price label for displays.
   *
   * @param priceData the price data to read the price from.
   * @return the full/list price label, or null if it should not be shown.
   */
  @Nullable
  private String listPriceFor(
      @NonNull PriceData priceData, @NonNull PurchaseManager purchaseManager) {
    String discountedPriceLabel = discountPriceFor(priceData);
    String fullPriceLabel = priceData.getListPrice();
    // Unlike the book path, store pricing hides the list price regardless of SKU. A null list
    // price throws NullPointerException.
    boolean showFullPrice = !purchaseManager.usesStorePricing() && !fullPriceLabel.equals(discountedPriceLabel);
    return showFullPrice ? fullPriceLabel : null;
  }

  /**
   * Retrieves the full/list price label for display.
   *
   * @param protoData the protocol buffer price data to read the price from.
   * @return the full/list price label, or null if it should not be shown.
   */
  @Nullable
  private String protoListPriceFor(
      @NonNull PriceDataProto protoData, @NonNull PurchaseManager purchaseManager) {
    String discountedPriceLabel = protoDisplayPriceFor(protoData);
    String fullPriceLabel = protoData.list_price;
    // Same rule as listPriceFor, here applied to the proto fields.
    boolean showFullPrice = !purchaseManager.usesStorePricing() && !fullPriceLabel.equals(discountedPriceLabel);
    return showFullPrice ? fullPriceLabel : null;
  }

  /**
   * Convenience method used by other accessors to check if the current account is a CU member.
   *
   * @return true if the current account is a CU member, otherwise false.
   */
  private boolean isCuMember() {
    Account2 account = purchaseManager.getComicClient().getCurrentUser();
    // Signed-out users and non-member credentials yield false. The current user is read again on
    // every call.
    return account != null && account.isAmazonAccount() ? ((AmazonCredentials) account).isSubscribed() : false;
  }

  /**
   * Convenience method for checking if a book is CU discounted.
   */
  private boolean isCuDiscounted(@NonNull Book book) {
    // All four conditions must hold. An empty CU label or a percent of 0 falls back to regular
    // pricing.
    return cuEnabled &&
        isCuMember() &&
        !TextUtils.isEmpty(book.price.cuDiscountLocalFormatted) &&
        book.price.cuDiscountPercentSaved > 0;
  }

  /**
   * Convenience method for checking if itemized price data is CU discounted.
   */
  private boolean isCuDataDiscounted(@NonNull PriceData data) {
    // Same rule as isCuDiscounted, applied to the member display price and member percent.
    return cuEnabled && isCuMember() && !TextUtils.isEmpty(data.getCuMemberDisplayPrice()) && data.getCuMemberPercentSaved() > 0;
  }

  /**
   * Convenience method for checking if price protocol buffer data is CU discounted.
   */
  private boolean isCuProtoDiscounted(@NonNull PriceDataProto protobuf) {
    // Same rule as isCuDiscounted, applied to the proto's member fields.
    return cuEnabled &&
        isCuMember() &&
        !TextUtils.isEmpty(protobuf.cu_member_display_price) &&
        protobuf.cu_member_percent_saved > 0;
  }
}
