package com.elnovel.catalog.merchandising;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elnovel.R;
import com.elnovel.api.ApiFactory;
import com.elnovel.async.DispatchThread;
import com.elnovel.catalog.model.Book;
import com.elnovel.catalog.pricing.PriceInfo;
import com.elnovel.catalog.pricing.PriceInfoFactory;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.library.CatalogClient;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.purchase.PurchaseState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Thread tasked with calculating merchandising data for a given set of items.
 * The calculated data is reported back via the {@link CalculatorListener}.
 */
class MerchandisingCalculator extends DispatchThread {

  /**
   * The listener used for reporting merchandising data.
   */
  interface CalculatorListener {
    /**
     * Reports merchandising data once it has been made available.
     *
     * @param item the merchandising data.
     */
    void onItemReady(@NonNull MerchandisingItem item);
  }

  /**
   * May be null; the check happens at delivery time and the item is then dropped.
   */
  @Nullable
  private final CalculatorListener listener;

  private final boolean aLaCarteVisible;
  private final boolean comicsUnlimitedVisible;

  private final Handler mainHandler;
  private final PurchaseManager purchaseManager;
  private final ComicClient accountManager;
  private final PriceInfoFactory priceCalculator;
  private final CatalogClient ownershipChecker;

  /**
   * Concurrent set because enqueue runs on caller threads while processPending drains it on this
   * thread. A book enqueued twice before a flush is kept once, by Book equality.
   */
  private final Set<Book> pendingBooks;
  /**
   * Set only while processPending runs, so a dispatch arriving mid-pass does not start a second
   * one.
   */
  private AtomicBoolean flushing;

  /**
   * Constructor.
   *
   * @param context the current context.
   * @param listener the listener to report the calculated data to.
   */
  MerchandisingCalculator(
      @NonNull Context context, @Nullable CalculatorListener listener) {
    super("MerchandisingCalculator");
    aLaCarteVisible = context.getResources().getBoolean(
        R.bool.app_config_cu_a_la_carte_visibility_enabled);
    comicsUnlimitedVisible =
        context.getResources().getBoolean(R.bool.app_config_comics_unlimited_visibility_enabled);

    purchaseManager = ApiFactory.getPurchaseManager(context);
    accountManager = ApiFactory.getComicClient(context);
    ownershipChecker = ApiFactory.getCatalogClient(context);

    priceCalculator = new PriceInfoFactory(purchaseManager, comicsUnlimitedVisible);
    mainHandler = new Handler(Looper.getMainLooper());

    pendingBooks = Collections.newSetFromMap(new ConcurrentHashMap<>());
    flushing = new AtomicBoolean(false);
    this.listener = listener;
  }

  @Override
  protected void onDispatch() {
    // With nothing pending, the next dispatch is posted here. After a flush, processPending posts
    // it itself.
    if (!tryFlush()) {
      postDispatch();
    }
  }

  /**
   * Registers a book to have its merchandising information calculated.
   *
   * @param book the book to get merchandising information for.
   */
  synchronized void enqueue(@NonNull Book book) {
    // The thread is started lazily by the first enqueue.
    if (!isAlive()) {
      start();
    }
    // Added after the start check, so the book is picked up by a later dispatch, never
    // synchronously.
    pendingBooks.add(book);
  }

  /**
   * Constructs the merchandising item for the given {@link IssueSummary}.
   *
   * @param summary the issue's summary object.
   * @return the merchandising item for the given summary.
   */
  MerchandisingItem buildItem(@NonNull IssueSummary summary) {
    // Throws NumberFormatException if the summary id is not numeric.
    int issueId = Integer.parseInt(summary.getId());
    PriceInfo price = priceCalculator.forSummary(summary);
    // Unlike buildItemForBook, no access check is made, so a badge can appear even for owned
    // issues.
    MerchandisingBadge badge = badgeFor(summary.isUnlimitedEligible(), summary.getPriceData().getCuMemberPercentSaved());
    // Built without eligibility flags, so the item's flags are null.
    return new MerchandisingItem(issueId, price, badge);
  }

  /**
   * Attempts to flush pending merchandising data.
   *
   * @return true if pending data was found and flushed, otherwise false.
   */
  private boolean tryFlush() {
    if (!pendingBooks.isEmpty() && !flushing.get()) {
      flushing.set(true);
      processPending();
      return true;
    }
    return false;
  }

  /**
   * Builds merchandising data for all pending issues.
   */
  private void processPending() {
    // Works on a copy so the loop is unaffected by books enqueued while it runs.
    List<Book> books = new ArrayList<>(pendingBooks.size());
    books.addAll(pendingBooks);
    pendingBooks.removeAll(books);

    for (Book book : books) {
      MerchandisingItem item = buildItemForBook(book);
      notifyListener(item);
    }

    // Cleared before the next dispatch is posted so that dispatch can flush again.
    flushing.set(false);
    postDispatch();
  }

  /**
   * Constructs the merchandising item, including eligibility flags, for the given {@link Book}.
   *
   * @param book the book to calculate eligibility for.
   * @return the merchandising item for the given book.
   */
  private MerchandisingItem buildItemForBook(Book book) {
    final String bookId = String.valueOf(book.id);
    PriceInfo price = priceCalculator.forBook(book);

    Account2 currentAccount = accountManager.getCurrentUser();
    boolean purchasePending = false;
    boolean inCart = false;
    boolean cuEligible = false;
    boolean hasComicsUnlimited = false;

    PurchaseState cuPurchaseState = null;
    // When signed out, every account flag stays false and cuPurchaseState stays null.
    if (currentAccount != null) {
      cuPurchaseState = purchaseManager.getPurchaseState(bookId, currentAccount);
      purchasePending = cuPurchaseState.supersedes(PurchaseState.PURCHASE_PENDING);
      inCart = purchaseManager.getCartIssueIds().contains(bookId);
      if (currentAccount.isAmazonAccount()) {
        cuEligible = purchaseManager.isCuEligible(currentAccount, bookId);
        hasComicsUnlimited = ((AmazonCredentials) currentAccount).isSubscribed();
      }
    }

    // The account's state is taken first, then replaced by the current user's state when that one
    // supersedes it.
    PurchaseState purchaseState = null;
    Account account = purchaseManager.getAccount();
    if (account != null) {
      purchaseState = purchaseManager.getPurchaseState(bookId, account);
    }

    if (cuPurchaseState != null) {
      if (cuPurchaseState.supersedes(purchaseState)) {
        purchaseState = cuPurchaseState;
      }
    }

    boolean cuPurchased = purchaseManager.isCuPurchased(bookId);
    boolean inLibrary = ownershipChecker.isInLibrary(bookId);

    EligibilityFlags flags = new EligibilityFlags(
        purchasePending,
        inCart,
        inLibrary,
        cuEligible,
        book.unlimitedEligible,
        comicsUnlimitedVisible,
        hasComicsUnlimited,
        !accountManager.isNotLaunchedInCor(),
        cuPurchased,
        purchaseState);

    // An empty SKU means no badge is shown, whatever the access flags.
    boolean isOnlyDigitalVersionAvailable = TextUtils.isEmpty(book.toIssueSummary().getSku());
    MerchandisingBadge badge = null;
    // Badges are shown only to users with no access of any kind to the book.
    if (!flags.hasAnyAccess() && !isOnlyDigitalVersionAvailable) {
      badge = badgeFor(book.unlimitedEligible, book.price.cuDiscountPercentSaved);
    }

    return new MerchandisingItem(book.id, price, badge, flags);
  }

  /**
   * Checks for a CU bit on the logged in account.
   *
   * @return true if the current account has the CU bit, otherwise false.
   */
  private boolean hasComicsUnlimited() {
    Account2 account = purchaseManager.getComicClient().getCurrentUser();
    // Signed-out users and non-member credentials both yield false.
    return account != null && account.isAmazonAccount() ? ((AmazonCredentials) account).isSubscribed() : false;
  }

  /**
   * Notifies the callback listener on the main thread.
   *
   * @param item the populated {@link MerchandisingItem} to report.
   */
  private void notifyListener(@NonNull MerchandisingItem item) {
    // Delivered on the main thread, after buildItemForBook has returned.
    mainHandler.post(() -> {
      if (listener != null) {
        listener.onItemReady(item);
      }
    });
  }

  /**
   * Retrieves the badge to display for the given set of values.
   *
   * @param unlimitedEligible true if the item is cu eligible, otherwise false.
   * @param savingsPercent the CU discount percent saved for the item.
   *
   * @return the promotional badge to be displayed, or null if none applies.
   */
  @Nullable
  private MerchandisingBadge badgeFor(boolean unlimitedEligible, int savingsPercent) {
    // Precedence: read-for-free for non-members on eligible books comes first, then the a-la-carte
    // badge. For example, with savings of 20, an eligible non-member gets CU_READ_FOR_FREE_ENTICE,
    // a member gets CU_INCLUDES_A_LA_CARTE_DISCOUNT, and an ineligible non-member gets
    // CU_A_LA_CARTE_DISCOUNT_ENTICE. With CU hidden the result is always null.
    if (comicsUnlimitedVisible) {
      boolean hasUnlimited = hasComicsUnlimited();
      if (!hasUnlimited && unlimitedEligible) {
        return MerchandisingBadge.CU_READ_FOR_FREE_ENTICE;
      }

      if (aLaCarteVisible && savingsPercent > 0) {
        return hasUnlimited ? MerchandisingBadge.CU_INCLUDES_A_LA_CARTE_DISCOUNT :
            MerchandisingBadge.CU_A_LA_CARTE_DISCOUNT_ENTICE;
      }
    }
    return null;
  }
}
