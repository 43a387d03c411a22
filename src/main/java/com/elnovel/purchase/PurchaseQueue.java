/*
 * Takes purchase transactions from a billing provider, marks the affected comics PENDING, and
 * records the transactions with the API server on a background task. It then writes each account's
 * association state to the purchase database, starts downloads and notifies listeners. The
 * constructor registers this object as the provider's purchase callback, so provider results come
 * back through onTransaction and onTransactions into recordTransaction(s). The same object also
 * fronts the purchase database for cart, cached catalog, inventory and bookmark queries, most of
 * which delegate directly. Shared state is the listener registry, the database and the recordTask
 * reference: recordTransactions overwrites it and cancelRecording clears it.
 */
package com.elnovel.purchase;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.elnovel.R;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.async.Dispatcher;
import com.elnovel.async.ListenerRegistry;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ApiException;
import com.elnovel.client.PagedResult;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.account.MerchantAccount;
import com.elnovel.client.account.Account2;
import com.elnovel.client.bookmarks.Bookmark;
import com.elnovel.client.bookmarks.BookmarkType;
import com.elnovel.client.bookmarks.Marker;
import com.elnovel.client.catalog.CatalogEntry;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.purchases.PurchaseAccountState;
import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.client.purchases.RecordedPurchase;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.database.tables.PurchaseDatabase;
import com.elnovel.database.tables.PurchaseRecord;
import com.elnovel.list.SortOrder;
import com.elnovel.protobuf.network.ItemProto;
import com.elnovel.ui.mybooks.tasks.SortKeyedItem;
import com.elnovel.ui.smartlists.models.BookItem;
import com.elnovel.ui.store.cart.ShoppingCartActionItemView;
import com.elnovel.util.AlertDialogs;
import com.elnovel.util.BuildUtil;
import com.elnovel.util.ByteUtils;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.Logger;
import com.elnovel.util.NetworkState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues purchases made through a {@link BillingProvider}, records them with the API server and
 * keeps the local purchase states and the shopping cart in sync.
 */
public class PurchaseQueue implements BillingProvider.PurchaseCallback {
  /**
   * Interface definition for a callback to be invoked when a purchase's state changes.
   */
  public interface PurchaseStateListener {
    /** Called when recording purchase transactions failed. */
    void onTransactionStateChanged(String comicId, FailureType failureType);

    /**
     * Called when the purchase state of a comic changed.
     */
    void onMerchantAccountChanged(MerchantAccount merchantAccount, String comicId);
  }

  /**
   * A task which records a list of {@link PurchaseTransaction}s with the API server and stores
   * the resulting purchase states.
   */
  private class PurchaseRecordTask extends BaseAsyncTask<Void, Void, Void> {

    /**
     * The whole batch handed to the task. Server results are matched back against this list by
     * order ID or product ID, including transactions that were not sent.
     */
    private final List<PurchaseTransaction> transactions;
    /**
     * May be null; recordPurchases checks it before building records or matching merchant
     * accounts.
     */
    private final Account2 deviceAccount;
    /**
     * May be null inside the task; recordPurchases checks it before use.
     */
    private final Account credentials;
    private final String source;

    /**
     * Argument order is credentials then deviceAccount, which is the order recordTransactions
     * passes them in.
     */
    PurchaseRecordTask(
        List<PurchaseTransaction> transactions,
        Account credentials,
        Account2 deviceAccount,
        String source) {
      this.transactions = transactions;
      this.credentials = credentials;
      this.deviceAccount = deviceAccount;
      this.source = source;
    }

    /**
     * Any exception, including an unchecked one from the API client or the database, is only
     * logged here. Listeners hear nothing beyond what recordPurchases had already dispatched.
     */
    @Override
    protected Void doInBackground(Void... params) {
      try {
        recordPurchases();
      } catch (Exception e) {
        Logger.logError("RecordTransactionsTask", "error calling rpr, " + e.getMessage(), e);
      }
      return null;
    }

    /**
     * Runs in two phases. First, cancelled transactions with a product ID are turned straight into
     * records for each non-null account, and every other transaction is queued for the server.
     * Second, each server result is matched to a transaction, and each of its account states
     * becomes a record for the account whose merchant account matches. All records are written in
     * one database call, then downloads are requested, touched comics are notified and the
     * inventory is refreshed if anything became associated.
     */
    private void recordPurchases() {
      Logger.logVerbose(
          "RecordTransactionsTask",
          "STARTING recordPurchaseRequest with " + this.transactions.size() + " transactions.");
      boolean credsNotNull = this.credentials != null;
      boolean deviceCredsNotNull = this.deviceAccount != null;

      List<PurchaseTransaction> transactionsToRecord = new ArrayList<>();

      List<String> rprComicIds = new ArrayList<>();
      Set<String> rrComicIds = new HashSet<>(); // comic IDs to be downloaded
      Set<String> touchedComicIds = new HashSet<>(); // comic IDs whose state may have changed
      // comic IDs that are not associated
      Set<String> notAssociatedComicIds = new HashSet<>();
      Set<String> associatedComicIds = new HashSet<>(); // comic IDs associated with an account
      List<PurchaseRecord> purchaseRecords = new ArrayList<>();

      for (PurchaseTransaction transaction : transactions) {
        String productId = transaction.getProductId();
        String orderId = transaction.getOrderId();

        //If the transaction state is cancelled then the change to all accounts is to not
        //associated.
        if (PurchaseTransaction.TransactionState.CANCELLED
            .equals(transaction.getTransactionState())
            && !TextUtils.isEmpty(productId)) {
          // A cancelled transaction gets one record per non-null account with a null association
          // state. The comic counts as not associated and as touched without any server call.
          if (credsNotNull) {
            purchaseRecords.add(
                new PurchaseRecord(
                    this.credentials,
                    productId,
                    false,
                    null,
                    transaction,
                    false));
          }

          if (deviceCredsNotNull) {
            purchaseRecords.add(
                new PurchaseRecord(
                    this.deviceAccount,
                    productId,
                    false,
                    null,
                    transaction,
                    false));
          }

          notAssociatedComicIds.add(productId);
          touchedComicIds.add(productId);
        } else {
          // This branch also receives cancelled transactions whose product ID is empty, so those
          // are sent to the server like any other.
          transactionsToRecord.add(transaction);

          // use the product ID, when available, for recording
          if (!TextUtils.isEmpty(productId)) {
            rprComicIds.add(productId);
          } else {
            // otherwise, the order ID
            rprComicIds.add(orderId);
          }
        }
      }

      if (!transactionsToRecord.isEmpty()) {
        // Returns an empty list after an auth failure or after the retries run out, and a list of
        // server results otherwise.
        List<RecordedPurchase> items = submitPurchaseRequest(transactionsToRecord);
        // An empty result ends the task here, before the single database write. The records
        // already built for cancelled transactions are not written on this path, and no downloads
        // or notifications happen.
        if (items == null || items.isEmpty()) {
          return;
        }

        for (RecordedPurchase item : items) {
          String recordedComicId = item.getComicId();
          String recordedSku = item.getSku();

          // Every returned comic is notified later, even when no transaction matches it.
          touchedComicIds.add(recordedComicId);

          // now find the corresponding transaction
          PurchaseTransaction relatedTransaction = null;
          // The first transaction wins if its order ID equals the returned SKU, or its product ID
          // equals the returned comic ID, ignoring case. For example, a returned SKU "ORD-7"
          // matches a transaction whose order ID is "ord-7".
          for (PurchaseTransaction transaction : transactions) {
            if (recordedSku.equalsIgnoreCase(transaction.getOrderId())
                || recordedComicId.equalsIgnoreCase(transaction.getProductId())) {
              relatedTransaction = transaction;
              break;
            }
          }

          if (relatedTransaction != null) {
            Logger.logVerbose(
                "RecordTransactionsTask", "Found matching transactions " + "by sku from " +
                            " recordPurchaseRequest-recordedItem " + ", sku=" + item.getSku()
                            + " , comicId=" + item.getComicId());

            // collect the purchase records to insert or update in the database
            for (PurchaseAccountState state : item.getAccountStates()) {
              PurchaseAccountState.AccountStateCode stateCode = state.getStateCode();
              // If both accounts share the state's merchant account, credentials take precedence
              // over deviceAccount. A state matching neither account produces no record but still
              // lands in the associated or not-associated set below.
              boolean isCredsMatch = credsNotNull && this.credentials.getMerchantAccount()
                  .equals(state.getMerchantAccount());
              boolean isDeviceCredsMatch = deviceCredsNotNull && this.deviceAccount.getMerchantAccount()
                  .equals
                  (state.getMerchantAccount());
              Account account = null;
              if (isCredsMatch) {
                account = this.credentials;
              } else if (isDeviceCredsMatch) {
                account = this.deviceAccount;
              }

              // Every code other than ASSOCIATED, including null and AUTHENTICATION_FAILED, maps
              // to NOT_ASSOCIATED. A comic with states for two accounts can end up in both sets.
              AssociationState resultAccountState = AssociationState.NOT_ASSOCIATED;
              if (stateCode != null && PurchaseAccountState.AccountStateCode.ASSOCIATED
                  .equals(stateCode)) {
                resultAccountState = AssociationState.ASSOCIATED;
                associatedComicIds.add(recordedComicId);
              } else {
                notAssociatedComicIds.add(recordedComicId);
              }

              // An auth failure only adds a log line; the record is still written with the
              // NOT_ASSOCIATED state derived above.
              boolean authFailure = PurchaseAccountState.AccountStateCode
                  .AUTHENTICATION_FAILED.equals(stateCode);

              // Only record purchases if a matching account was found for the state in the
              // response.
              if (account != null) {
                if (authFailure) {
                  Logger.error(
                      "RecordTransactionsTask",
                      "Auth fail for comicId="
                          + recordedComicId + "merchantType="
                          + account.getMerchantAccount().getType().name());
                }
                purchaseRecords.add(new PurchaseRecord(
                    account,
                    recordedComicId,
                    false,
                    resultAccountState,
                    relatedTransaction,
                    false));

                // A download is queued only for auto-download transactions that actually ended
                // ASSOCIATED for a matched account.
                if (relatedTransaction.isAutoDownload() && AssociationState.ASSOCIATED.equals
                    (resultAccountState)) {
                  rrComicIds.add(recordedComicId);
                }
              }
            }

          } else {
            Logger.logDebug(
                "RecordTransactionsTask",
                "Did not find matching transactions "
                    + "returned by recordPurchaseRequest, current transaction size = " +
                    transactions.size());
          }
        }

      } else {
        Logger.logVerbose("RecordTransactionsTask", "rpr not called, empty list");
      }

      // insert records in database
      Logger.logVerbose(
          "RecordTransactionsTask",
          "Inserting/Updating " + purchaseRecords.size() + " purchase records.");
      // One call writes the cancelled-transaction records and the server-derived records together.
      purchasesDatabase.updatePurchases(purchaseRecords);

      Logger.logVerbose("RecordTransactionsTask", "not associated = " +
          notAssociatedComicIds.toString());
      Logger.logVerbose("RecordTransactionsTask", "associated = " + associatedComicIds.toString());

      // The cast requires the context passed to the constructor to be the ComicsApp instance;
      // otherwise a ClassCastException ends the task and is logged by doInBackground.
      ComicsApp app = (ComicsApp) context;

      Logger.logVerbose(
          "RecordTransactionsTask",
          "To be downloaded comics size=" + rrComicIds.size());
      // Comics being downloaded are removed from the notification set before the download request,
      // so each touched comic is either downloaded or notified here, not both.
      if (!rrComicIds.isEmpty()) {
        // comics that are being downloaded are not notified here
        touchedComicIds.removeAll(rrComicIds);

        DeviceUtils.requestBookDownloads(context, rrComicIds, true);
      }

      for (String comicId : touchedComicIds) {
        // A null merchant account is passed because one comic may have changed for several
        // accounts in this batch.
        notifyPurchaseChanged(null, comicId);
      }

      if (!associatedComicIds.isEmpty()) {
        // update the user's inventory, as items have been associated
        app.cacheUserInventory(false);
      }

      Logger.logVerbose(
          "RecordTransactionsTask",
          "FINISHED recordPurchaseRequest " + this.transactions.size() + " transactions.");
    }

    /**
     * Loops until it has a result. Being offline is turned into a NETWORK_ERROR ApiException so it
     * takes the same retry path as a server error. Auth failure or a disabled account stops at
     * once with AUTHENTICATION_FAILED. Any other ApiException is retried: tries goes 0→1→2→3 with
     * a 15 s sleep each time, so there are four attempts and about 45 s of sleeping on the task
     * thread before READ_FAILED. Exceptions other than ApiException propagate to doInBackground.
     */
    private List<RecordedPurchase> submitPurchaseRequest(
        List<PurchaseTransaction> transactionsToRecord) {
      List<String> issueIds = new ArrayList<>();

      int tries = 0;
      List<RecordedPurchase> recordedItems = null;
      while (recordedItems == null) {
        try {
          if (!NetworkState.isActiveNetworkConnected(context)) {
            throw new ApiException(
                "not online",
                ApiException.ErrorCategory.NETWORK_ERROR,
                "rpr");
          }

          recordedItems = apiClient.recordPurchases(
              transactionsToRecord,
              credentials,
              deviceAccount,
              source);

          Logger.logVerbose(
              "RecordTransactionsTask",
              "recordPurchasesRequest() API call executed successfully returning " +
                  recordedItems.size() + " recorded item(s)");
        } catch (ApiException e) {
          ApiException.ErrorCategory errorCode = e.getCategory();
          Logger.logDebug(
              "RecordTransactionsTask",
              "Error submitting purchase transactions, " + errorCode + " try=" + tries);
          if (ApiException.ErrorCategory.AUTHENTICATION_FAILED.equals(errorCode)
              || ApiException.ErrorCategory.ACCOUNT_DISABLED.equals(errorCode)) {
            // The listener's first argument is the string form of issueIds.
            notifyTransactionState(issueIds.toString(), FailureType.AUTHENTICATION_FAILED);
            Logger.logDebug(
                "RecordTransactionsTask",
                "recordPurchaseRequest failed due to " + "AUTHENTICATION_FAILED or " +
                            "ACCOUNT_DISABLED, error code=" + errorCode);

            // An empty list rather than null ends the while loop and makes recordPurchases return
            // early.
            recordedItems = new ArrayList<>();
            break;
          }

          // retry up to 3 times, 15 seconds apart
          if (tries < 3) {
            tries++;

            try {
              // An interrupted sleep is swallowed and the next attempt still runs, so interruption
              // does not shorten the retry sequence.
              Thread.sleep(15000L);
            } catch (Exception ie) {
              // do nothing
            }
          } else {
            Logger.logDebug(
                "RecordTransactionsTask",
                "recordPurchaseRequest failed due to exceeding "
                    + "MAX_ATTEMPTS with client error code=" + errorCode);
            notifyTransactionState(issueIds.toString(), FailureType.READ_FAILED);

            recordedItems = new ArrayList<>();
            break;
          }
        }
      }
      return recordedItems;
    }
  }

  /**
   * Each listener is stored with the Dispatcher it registered with, and that dispatcher decides
   * the thread on which its callbacks run.
   */
  private final ListenerRegistry<PurchaseStateListener> listeners = new ListenerRegistry<>();

  private final ApiClient apiClient;
  private final Context context;
  private final PurchaseDatabase purchasesDatabase;
  /**
   * Holds only the most recently started task; earlier tasks keep running but are no longer
   * reachable from cancelRecording.
   */
  private PurchaseRecordTask recordTask;
  private final BillingProvider merchant;

  /**
   * All four arguments must be non-null. Registering with the main-thread dispatcher means
   * provider callbacks into onTransaction and onTransactions arrive through that dispatcher.
   */
  PurchaseQueue(Context context, BillingProvider nativeMerchant, ApiClient apiClient,
      PurchaseDatabase purchasesDatabase) {
    Preconditions.checkNotNull(context, "context must be non-null");
    Preconditions.checkNotNull(nativeMerchant, "nativeMerchant must be non-null");
    Preconditions.checkNotNull(apiClient, "apiClient must be non-null");
    Preconditions.checkNotNull(purchasesDatabase, "purchasesDatabase must be non-null");

    this.context = context;
    this.merchant = nativeMerchant;
    this.merchant.addPurchaseListener(this, MainThreadDispatcher.getInstance());
    this.apiClient = apiClient;
    this.purchasesDatabase = purchasesDatabase;
  }

  /**
   * Reads the stored association state for the comic and account through the database's
   * decryptValue.
   */
  AssociationState getPurchaseState(String comicId, Account credentials) {
    Preconditions.checkNotNull(comicId, "comicId must be non-null");
    Preconditions.checkNotNull(credentials, "credentials must be non-null");

    return purchasesDatabase.decryptValue(credentials, comicId);
  }

  /*
  Start purchasing a comic through the given merchant.
   */
  void purchaseComic(@NonNull String comicId,
      @Nullable String sku,
      Account credentials,
      Account2 deviceCredentials,
      String source,
      BillingProvider nativeMerchant) {
    // Uses the merchant passed in, not the field. The comic is marked PENDING before startPurchase
    // so listeners see the pending state first. The returned transaction is recorded at once, and
    // recordTransaction rejects a null transaction.
    boolean supported = nativeMerchant.isSupported();

    // The merchant account is only marked pending if the merchant is supported.
    Account accountToUse = supported ? credentials : null;
    updatePurchaseStates(comicId, AssociationState.PENDING, accountToUse, deviceCredentials);
    PurchaseTransaction transaction = nativeMerchant.startPurchase(
        comicId, sku, credentials, deviceCredentials);
    recordTransaction(transaction, credentials, deviceCredentials, source);
  }

  void startBillingPurchase(
      Context context,
      String comicId,
      String offerId,
      String obfuscatedAccountId,
      String obfuscatedProfileId,
      Account userCredentials,
      Account2 deviceCredential,
      boolean isSupportUser) {
    // Billing proceeds only if the merchant exists and reports ready and an offer ID is present;
    // otherwise the no-billing dialog is shown and nothing is stored. Unlike purchaseComic, the
    // outcome arrives later through onTransaction or onTransactions.
    boolean billingIsAvailable = merchant != null && merchant.isReady();

    if (billingIsAvailable && offerId == null) {
      Logger.logDebug(
          "PurchaseQueue",
          "Billing system is available, but SKU is null: comic=" + comicId);
      billingIsAvailable = false;
    }

    if (billingIsAvailable) {
      // The comic and offer pairing is stored before the request goes out, and the user
      // credentials are marked pending only for support users.
      purchasesDatabase.addSku(comicId, offerId);

      Account account = isSupportUser ? userCredentials : null;
      updatePurchaseStates(comicId, AssociationState.PENDING, account, deviceCredential);

      merchant.sendPurchaseRequest(
          context,
          comicId,
          offerId,
          obfuscatedAccountId,
          obfuscatedProfileId,
          userCredentials,
          deviceCredential);
    } else {
      AlertDialogs.showNoBillingServiceError(context);
    }
  }

  /*
  populate database with a list of Issues
   */
  int getPurchasableIssueCount(List<IssueSummary> issues) {
    // Caches the summaries and returns the count the database reports.
    return purchasesDatabase.cacheIssueSummaries(issues);
  }

  /*
  populate database with a list of series
   */
  int getPurchasableSeriesCount(List<? extends SeriesSummary> seriesList) {
    return purchasesDatabase.cacheSeriesSummaries(seriesList);
  }

  /*
  add one issue to shopping cart
   */
  boolean addIssueToCart(
      final Context context,
      IssueSummary issue,
      Account credentials,
      Account2 deviceCredentials,
      String source) {
    // Goes through the bulk path so the 150-item cap and the single-item analytics event apply
    // here too.
    return addIssuesToCart(context, Lists.newArrayList(new IssueSummary[]{issue}), credentials,
        deviceCredentials, source);
  }

  /*
  add multiple issues to shopping cart, at most 150 items in total
   */
  boolean addIssuesToCart(
      final Context context,
      List<IssueSummary> issues,
      Account credentials,
      Account2 deviceCredentials,
      String source) {
    // Caps the cart at 150 items. For example, with 140 items in the cart and 15 offered,
    // addSizeLimit is 10, so the first 10 distinct issues are kept and the toast is shown. With
    // 150 already in the cart, the limit is 0, the toast is shown and false is returned. The
    // LinkedHashSet keeps the input order and drops duplicates, so duplicate input may never reach
    // the limit or trigger the toast.
    Collection<IssueSummary> issuesToAdd = issues;

    // Only single-issue adds with a non-empty source are logged to analytics.
    if (issues.size() == 1 && !TextUtils.isEmpty(source)) {
      ((ComicsApp) context.getApplicationContext()).getAnalytics()
          .logEvent(new AnalyticsEvent.Builder("Added Item to Cart")
              .addAttribute("Item ID", issues.get(0).getId())
              .addAttribute("location", source)
              .build());
    }

    // Toast is built inside a Runnable so it can be routed to the main thread, because this method
    // may run on any thread.
    Runnable showErrorRunnable = new Runnable() {
      @Override
      public void run() {
        Toast.makeText(
            context,
            R.string.too_many_items_in_your_cart,
            Toast.LENGTH_SHORT)
            .show();
      }
    };

    int currentCartCount = getCartItemCount(credentials);
    if (issues.size() + currentCartCount > 150) {
      int addSizeLimit = 150 - currentCartCount;
      if (addSizeLimit <= 0) {
        runOnMainThread(showErrorRunnable);
        return false;
      }

      issuesToAdd = Sets.newLinkedHashSet();
      for (IssueSummary issue : issues) {
        issuesToAdd.add(issue);
        if (issuesToAdd.size() >= addSizeLimit) {
          runOnMainThread(showErrorRunnable);
          break;
        }
      }
    }

    // The database returns the issues it actually added. Null or empty means false, with no
    // notifications and no cart badge update.
    Set<IssueSummary> addedIssues =
        purchasesDatabase.addToShoppingCart(issuesToAdd, credentials, deviceCredentials);
    boolean anyIssuesAdded = addedIssues != null && !addedIssues.isEmpty();

    if (anyIssuesAdded) {
      for (IssueSummary addedIssue : addedIssues) {
        // credentials must be non-null here, since its merchant account is read for every added
        // issue.
        notifyPurchaseChanged(credentials.getMerchantAccount(), addedIssue.getId());
      }

      ShoppingCartActionItemView.notifyCartChanged(context);
    }

    return anyIssuesAdded;
  }

  /**
   * On the main thread the runnable runs inline; from any other thread it is posted to the main
   * looper and runs after this method returns.
   */
  private void runOnMainThread(Runnable runnable) {
    boolean isMainThread = (Thread.currentThread()==Looper.getMainLooper().getThread());
    if (isMainThread) {
      runnable.run();
    } else {
      Handler mHandler = new Handler(Looper.getMainLooper());
      mHandler.post(runnable);
    }
  }

  /*
  clear all from shopping cart
   */
  boolean addAllToCart(Account credentials) {
    // The cart contents are read before the cart is cleared, so listeners can be told about each
    // issue that was removed; nothing is notified if clearing fails.
    Set<IssueSummary> previouslyPendingComicIds = getPendingIssues(credentials);
    boolean result = purchasesDatabase.clearShoppingCart(credentials);

    if (result) {
      for (IssueSummary issue : previouslyPendingComicIds) {
        notifyPurchaseChanged(credentials.getMerchantAccount(), issue.getId());
      }

      ShoppingCartActionItemView.notifyCartChanged(context);
    }

    return result;
  }

  /*
  get the issues in the shopping cart
   */
  Set<IssueSummary> getPendingIssues(Account credentials) {
    // Returns the cart items stored for the account.
    return purchasesDatabase.getShoppingCartItems(credentials);
  }

  /*
  get issueIDs in ShoppingCart
   */
  Set<String> getPurchasedComicIds(Account credentials) {
    return purchasesDatabase.getShoppingCartIssueIds(credentials);
  }

  /*
  Count of all items in the cart
   */
  int getCartItemCount(Account credentials) {
    // The count read here drives the 150-item cap in addIssuesToCart.
    return purchasesDatabase.getCartCount(credentials);
  }

  List<String> getComicIdsForItem(String seriesIdOrGtin,
      Account deviceCredentials,
      Account2 userCredentials) {
    // The parameter order is Account then Account2, matching the database call.
    return purchasesDatabase.getUnarchivedIssueIdsForSeries(
        seriesIdOrGtin,
        deviceCredentials,
        userCredentials);
  }

  List<String> getComicIdsForSkus(List<String> skus) {
    return purchasesDatabase.getCachedIssueIds(skus);
  }

  BookItem getBookItem(String comicId, Resources resources) {
    return purchasesDatabase.getBookItem(comicId, resources);
  }

  CatalogEntry getCatalogEntry(String comicId) {
    return purchasesDatabase.getIssueBadgeInfo(comicId);
  }

  List<IssueSummary> getIssuesForComicIds(List<String> issueIds, SortOrder sortOrder) {
    return purchasesDatabase.getCachedIssueSummaries(issueIds, sortOrder);
  }

  List<SortKeyedItem> getMyBooks(
      Account deviceCredentials,
      Account2 credentials,
      SortOrder sortOrder,
      String filterText,
      String sortText) {
    return purchasesDatabase.getMyBooks(
        deviceCredentials,
        credentials,
        sortOrder,
        filterText,
        sortText);
  }

  /*
  Get the user's inventory based on the passed in issue ids.
   */
  List<SortKeyedItem> getMyBooksForIds(
      List<String> inventoryItemIds,
      Account deviceCredentials,
      Account2 userCredentials,
      SortOrder sortOrder,
      String filterText,
      String sortText) {

    return purchasesDatabase.getPurchaseItemsForIds(
        inventoryItemIds,
        deviceCredentials,
        userCredentials,
        sortOrder,
        filterText,
        sortText);
  }

  List<IssueSummary> getIssuesForIds(List<String> issueIds,
      Account deviceCredentials,
      Account2 userCredentials,
      SortOrder sortOrder,
      String sortText,
      String filterText) {
    return purchasesDatabase.getPurchasedIssueSummaries(
        issueIds,
        deviceCredentials,
        userCredentials,
        sortOrder,
        sortText,
        filterText);
  }

  /*
    Return the inventory items that correspond to the passed in series.
   */
  List<IssueSummary> getIssuesForSeries(String seriesIdOrGtin,
      List<String> inventoryItemIds,
      Account deviceCredentials,
      Account2 userCredentials,
      SortOrder sortOrder,
      String sortText,
      String filterText) {
    return purchasesDatabase.getSeriesIssueSummaries(
        seriesIdOrGtin,
        inventoryItemIds,
        deviceCredentials,
        userCredentials,
        sortOrder,
        sortText,
        filterText);
  }

  /*
  Return the cached issues based on the given series and SortOrder
   */
  List<IssueSummary> getIssuesForSeriesPage(String seriesId,
      SortOrder sortOrder,
      String sortText,
      Account deviceCredentials,
      Account2 userCredentials) {
    return purchasesDatabase.getCachedSeriesIssues(
        seriesId,
        sortOrder,
        sortText,
        deviceCredentials,
        userCredentials);
  }

  /*
  Return the cached issue summaries for the passed in ids, in the order provided.
   */
  List<IssueSummary> getIssuesForSkus(List<String> comicIds) {
    return purchasesDatabase.getCachedIssueSummariesInOrder(comicIds);
  }

  /**
   * Returns the result of the database's expireCachedIssue for the comic and date.
   */
  boolean hasPurchaseRecord(String comicId, long purchaseDate) {
    return purchasesDatabase.expireCachedIssue(comicId, purchaseDate);
  }

  /*
  Get a list of all comicIds
   */
  List<String> getAllComicIds() {
    // Returns the list the database's generateKey produces.
    return purchasesDatabase.generateKey();
  }

  /*
  Get a list of cached seriesIds for the given comicIds.
   */
  List<String> getAssociatedComicIds(List<String> comicIds) {
    return purchasesDatabase.getCachedSeriesIds(comicIds);
  }

  /*
  Get the purchased series for the given device and user credentials.
   */
  List<PurchasedSeriesSummary> getPurchasedSeries(Account deviceCredentials,
      Account2 userCredentials,
      SortOrder sortOrder,
      String filterText) {
    return purchasesDatabase.getPurchasedSeriesSummaries(deviceCredentials,
        userCredentials,
        sortOrder,
        filterText);
  }

  /*
  Get the purchased series for the given device and user credentials, filtered by the given
  inventoryItemIds.
   */
  List<PurchasedSeriesSummary> getPurchasedSeriesForIds(List<String> inventoryItemIds,
      Account deviceCredentials,
      Account2 userCredentials,
      SortOrder sortOrder,
      String filterText) {
    return purchasesDatabase.getPurchasedSeriesSummariesForIds(inventoryItemIds,
        deviceCredentials,
        userCredentials,
        sortOrder,
        filterText);
  }

  List<SeriesSummary> getSeriesForIds(List<String> comics) {
    return purchasesDatabase.getCachedSeriesSummariesInOrder(comics);
  }

  /*
  Return a List of purchased issue ids that are not cached.
   */
  List<String> getPurchasedIds(Account deviceCredentials, Account2 userCredentials) {
    return purchasesDatabase.getUncachedPurchasedIssueIds(deviceCredentials, userCredentials);
  }

  List<String> getPendingComicIds(Account deviceCredentials, Account2 userCredentials) {
    // Returns the database's uncached series IDs for the two accounts.
    return purchasesDatabase.getUncachedSeriesIds(deviceCredentials, userCredentials);
  }

  /*
     Remove the borrowed book records of the given items.
   */
  void updateStates(Account2 deviceCredentials, String... items) {
    // Deletes the borrowed book records of the given items for the device account.
    purchasesDatabase.removeBorrowedBookRecords(deviceCredentials, items);
  }

  public boolean isComicAssociated(Account accountCredentials, String comicId) {
    // Returns the database's encryptValue result for the account and comic.
    return purchasesDatabase.encryptValue(accountCredentials, comicId);
  }

  /*
  Return all comics on user's device
   */
  public List<String> getDeviceComicIds(Account2 deviceCredentials) {
    return purchasesDatabase.getBorrowedComicIds(deviceCredentials);
  }

  /*
  Mark comics as NOT_ASSOCIATED for specified credentials.
   */
  void markPurchasesNotAssociated(AmazonCredentials credentials,
      Collection<com.elnovel.client.purchases.PurchaseTransaction> surveyStillPendingList) {
    // Writes NOT_ASSOCIATED with the last flag false, whereas setAssociationState passes true.
    // Listeners are then notified from a background task.
    purchasesDatabase.addTransactionStates(
        credentials,
        surveyStillPendingList,
        AssociationState.NOT_ASSOCIATED,
        false);
    notifyPurchaseStateChanges(surveyStillPendingList, credentials);
  }

  int getTransactionCount() {
    // Returns the count from the database's deleteUncoveredIssues.
    return purchasesDatabase.deleteUncoveredIssues();
  }

  String getComicSku(String comicId, Account credentials) {
    return purchasesDatabase.getPurchaseToken(comicId, credentials);
  }

  List<String> getUnassociatedComicIds(Account credentials, Account2 account) {
    return purchasesDatabase.getAssociatedComicIds(credentials, account);
  }

  List<com.elnovel.client.purchases.PurchaseTransaction> getPurchasesForComic(Account credentials,
      Account2 deviceCredentials, String errorMessage, SortOrder number) {
    return purchasesDatabase.getPurchases(
        credentials,
        deviceCredentials,
        errorMessage,
        number);
  }

  /*
  Return the purchases for the given item ids
   */
  List<com.elnovel.client.purchases.PurchaseTransaction> getPurchasesForIds(List<String>
      itemIds,
      Account deviceCredentials,
      Account2 userCredentials,
      String sortText, SortOrder sortOrder, boolean filterTypeIsRemoteOnly) {
    return purchasesDatabase.getPurchasesForIds(itemIds, deviceCredentials, userCredentials,
        sortText, sortOrder, filterTypeIsRemoteOnly);
  }

  boolean isPurchaseRecorded(String receiptId) {
    // Answers from the database's isIssueInCart for the given ID.
    return purchasesDatabase.isIssueInCart(receiptId);
  }

  /*
  Removes an issue from the shopping cart if it is in the cart.
   */
  boolean associateIssue(IssueSummary issue, Account account) {
    boolean success = false;
    // Removes the issue only when its stored state for this account is CART_ADDED; any other state
    // returns false without touching the database.
    if (getPurchaseState(issue.getId(), account) == AssociationState.CART_ADDED) {
      success = purchasesDatabase.removeFromShoppingCart(issue, account);
      if (success) {
        notifyPurchaseChanged(account.getMerchantAccount(), issue.getId());
      }
    }

    return success;
  }

  /*
  Removes the given issues from the shopping cart.
   */
  boolean associateIssues(Collection<IssueSummary> purchasedIssues, Account purchasedAccount) {
    // Listeners and the cart badge are updated only when the database reports success, and each
    // issue is notified even if it was not in the cart.
    boolean success =
        purchasesDatabase.removeAllFromShoppingCart(purchasedIssues, purchasedAccount);

    if (success) {
      for (IssueSummary issue : purchasedIssues) {
        notifyPurchaseChanged(purchasedAccount.getMerchantAccount(), issue.getId());
      }

      ShoppingCartActionItemView.notifyCartChanged(context);
    }

    return success;
  }

  boolean containsItems(Collection<ItemProto> itemProtos) {
    // Returns the result of the database's updateCartPrices for the given items.
    return purchasesDatabase.updateCartPrices(itemProtos);
  }

  void syncPurchaseHistory(Account2 deviceCredentials) {
    // The flag is true when deviceCredentials is non-null, and only then does a sync run.
    final boolean areCredsNull = (deviceCredentials != null);
    if (areCredsNull) {
      String creds = deviceCredentials.getUsername();
      UserSettings userSettings = ((ComicsApp) context).getCache();
      long lastPurchaseSyncDate = userSettings.getPurchasesSyncTimestamp(creds);
      // The time is taken before the request, so the next sync's window starts at or before this
      // request.
      long syncDate = System.currentTimeMillis();
      // Subtract a day from this saved timestamp, so that we increase our chance of not
      // missing any transactions. Divide by 1000 to get the value in seconds.
      String sinceDate = String.valueOf(Math.max(0L, (lastPurchaseSyncDate - 86400000L) / 1000L));
      try {
        // A stored timestamp of 0 means no earlier sync, so args stays null and the full history
        // is requested.
        boolean sinceDateIsZero = ("0".equals(String.valueOf(lastPurchaseSyncDate)));
        Map<String, String> args = null;
        if (!sinceDateIsZero) {
          args = Maps.newHashMap();
          args.put("sinceDate", sinceDate);
        }

        // Without a sinceDate all transactions are fetched.
        PagedResult purchases =
            apiClient.getPurchaseTransactions(deviceCredentials, 0, 0, args);

        // Every returned transaction is written as ASSOCIATED for the device account; an empty
        // result only advances the timestamp.
        if (purchases.totalCount > 0) {
          setAssociationState(
              purchases.items,
              deviceCredentials,
              PurchaseAccountState.AccountStateCode.ASSOCIATED);
        }

        // Store the current time as the last sync date.
        userSettings.setPurchasesSyncTimestamp(syncDate, creds);
      } catch (Exception e) {
        // Any failure writes back the previous timestamp, so the next sync covers the same window
        // again.
        userSettings.setPurchasesSyncTimestamp(lastPurchaseSyncDate, creds);
        Logger.logError("PurchaseQueue",
            "Error fetching purchase transactions for " + deviceCredentials, e);
      }
    }
  }

  /**
   * Stores the transaction if it has a receipt id and records it with the API server.
   */
  private void recordTransaction(
      PurchaseTransaction transaction,
      final Account credentials,
      final Account2 deviceCredentials,
      String source) {
    Preconditions.checkNotNull(transaction, "transaction must be non-null");

    // Only transactions with a receipt ID are kept as pending, which makes them available to
    // recordPendingTransactions and reconcilePendingStates.
    if (transaction.getReceiptId() != null) {
      purchasesDatabase.addPendingTransaction(transaction);
    }

    recordTransactions(Lists.newArrayList(new PurchaseTransaction[]{transaction}), credentials,
        deviceCredentials, source);
  }

  private void recordTransactions(
      List<PurchaseTransaction> transactions,
      Account credentials,
      Account2 deviceCredentials,
      String source) {
    // The second check applies to credentials, so a null credentials argument fails here before
    // any task is created.
    Preconditions.checkNotNull(transactions, "transactions list must be non-null");
    Preconditions.checkNotNull(credentials, "deviceCredentials must be non-null");

    // Each call starts a new task and replaces recordTask, so overlapping batches run
    // independently.
    recordTask =
        new PurchaseRecordTask(
            transactions,
            credentials,
            deviceCredentials,
            source);
    recordTask.execute();
  }

  /**
   * Update comic purchase state for the specified accounts and notify listeners of state change.
   */
  private void updatePurchaseStates(
      String comicId,
      AssociationState purchaseState,
      @Nullable Account merchantAccount,
      @Nullable Account2 deviceCredentials) {
    // Each non-null account is updated and notified separately, which can send two notifications
    // for one comic.
    if (merchantAccount != null) {
      updateComicState(comicId, merchantAccount, purchaseState);
    }

    if (deviceCredentials != null) {
      updateComicState(comicId, deviceCredentials, purchaseState);
    }
  }

  /**
   * Sets the AssociationState of the given transactions for the account.
   * */
  private void setAssociationState(
      List<com.elnovel.client.purchases.PurchaseTransaction> transactions,
      Account accountCredentials,
      PurchaseAccountState.AccountStateCode accountState) {
    Preconditions.checkNotNull(transactions, "Cannot update purchase state for null collection of transactions.");
    Preconditions.checkNotNull(accountCredentials, "Cannot update purchase state with null account credentials.");
    Preconditions.checkNotNull(accountState, "Cannot update purchase state with a null state.");

    // If the result is associated treat the comic as associated, else treat as not associated.
    AssociationState receivedState = PurchaseAccountState.AccountStateCode.ASSOCIATED.
        equals(accountState) ? AssociationState.ASSOCIATED : AssociationState.NOT_ASSOCIATED;
    purchasesDatabase.addTransactionStates(
        accountCredentials,
        transactions,
        receivedState,
        true);
    notifyPurchaseStateChanges(transactions, accountCredentials);
  }

  private void notifyPurchaseStateChanges(
      final Collection<com.elnovel.client.purchases.PurchaseTransaction> transactions,
      final Account accountCredentials) {
    // An empty or null collection sends nothing. Otherwise listeners are notified from a
    // background task. An exception stops the loop, so later comics are not notified.
    if (transactions != null && transactions.size() > 0) {
      new BaseAsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
          try {
            for (com.elnovel.client.purchases.PurchaseTransaction t : transactions) {
              notifyPurchaseChanged(accountCredentials.getMerchantAccount(), t.getComicId());
            }
          } catch (Exception e) {
            Logger.logError("PurchaseQueue", "Error calling notifyPurchaseStateChange", e);
          }
          return null;
        }
      }.execute();
    }
  }

  private void updateComicState(
      String comicId,
      Account credentials,
      AssociationState state) {
    // A fresh transaction is built with the current time, the comic's archived flag read for this
    // account, and the account's merchant account. It carries the state into the database.
    com.elnovel.client.purchases.PurchaseTransaction transaction = new com.elnovel.client.purchases.PurchaseTransaction(comicId,
        System.currentTimeMillis(),
        purchasesDatabase.isIssueArchived(comicId, credentials),
        credentials.getMerchantAccount());

    purchasesDatabase.addTransactionState(credentials, transaction, state);
    // Listeners are notified synchronously on the calling thread, once per call.
    notifyPurchaseChanged(credentials.getMerchantAccount(), comicId);
    Logger.logVerbose(
        "PurchaseQueue",
        "updatePurchaseState() called for comicID=" + comicId
            + " with PurchaseTransactionState=" + state);
  }

  /**
   * Manually set an item's association state in the database to ASSOCIATED.
   */
  void associateComic(String comicId, Account accountCredentials) {
    Preconditions.checkNotNull(comicId, "comicId must be non-null");
    Preconditions.checkNotNull(accountCredentials, "accountCredentials must be non-null");

    updateComicState(
        comicId,
        accountCredentials,
        AssociationState.ASSOCIATED);
  }

  boolean setPendingFlag(boolean isPending, Account deviceCredentials, String... itemId) {
    // Passes isPending to the database's setArchived for the given items and returns its result.
    return purchasesDatabase.setArchived(isPending, deviceCredentials, itemId);
  }

  /**
   * Records the stored pending transactions with the API server in the background.
   */
  void recordPendingTransactions(
      final Account credentials,
      final Account2 deviceCredentials,
      final String source) {
    new BaseAsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {

        // The pending transactions are read off the calling thread. recordTransactions then starts
        // its own task only when there are any.
        List<PurchaseTransaction> purchases = purchasesDatabase.getPendingTransactions();
        if (purchases.size() > 0) {
          recordTransactions(purchases, credentials, deviceCredentials, source);
        }
        return null;
      }
    }.execute();
  }

  /*
  Save the bookmarks to the provided deviceCredentials
   */
  boolean saveBookmarks(Account2 deviceCredentials, Collection<Marker> markers, boolean
      replace) {
    return purchasesDatabase.saveBookmarks(deviceCredentials, markers, replace);
  }

  /*
  Return the bookmark for the given deviceCredentials and comic.
   */
  Marker getBookmark(Account2 deviceCredentials, String comicId) {
    return purchasesDatabase.getLatestMarker(deviceCredentials, comicId);
  }

  /*
  Return a List of Bookmarks for the given deviceCredentials.
   */
  List<Bookmark> getBookmarks(Account2 deviceCredentials) {
    return purchasesDatabase.getBorrowedBookmarks(deviceCredentials);
  }

  /*
  Return a List of all Markers for the given deviceCredentials.
   */
  List<Marker> getAllBookmarks(Account2 deviceCredentials) {
    // Passes false and null to getMarkers.
    return purchasesDatabase.getMarkers(deviceCredentials, false, null);
  }

  /*
  Return a List of comic ids for the given deviceCredentials that have a bookmark of type
  ENTRY, START, POSITION or EXIT
   */
  List<String> getBookmarkedComicIds(Account2 deviceCredentials, String s) {
    return purchasesDatabase.getComicIdsByBookmarkType(
        deviceCredentials,
        s,
        BookmarkType.ENTRY,
        BookmarkType.START,
        BookmarkType.POSITION,
        BookmarkType.EXIT);
  }

  List<String> getUnreadComicIds(Account2 account) {
    // SDK 11 and newer use the dedicated unread query; older versions fall back to the
    // bookmark-type query for UNREAD with a null second argument.
    return BuildUtil.isSdkAtLeast(11) ? purchasesDatabase.getUnreadComicIds(account) :
        purchasesDatabase.getComicIdsByBookmarkType(account, null, BookmarkType.UNREAD);
  }

  void saveBookmarkEntries(Account2 deviceCredentials, Collection<Marker> purchases) {
    // Uses the device account's username, so deviceCredentials must be non-null.
    purchasesDatabase.markSyncing(deviceCredentials.getUsername(), purchases);
  }

  int getPendingCount() {
    // Returns the count from the database's deleteAllMarkers.
    return purchasesDatabase.deleteAllMarkers();
  }

  /**
   * Only the latest task can be cancelled here, and cancel(false) is used. recordPurchases never
   * checks for cancellation itself. Clearing the reference lets the next recordTransactions start
   * fresh.
   */
  synchronized void cancelRecording() {
    if (recordTask != null && !recordTask.isCancelled()) {
      recordTask.cancel(false);
    }

    recordTask = null;
  }

  /**
   * Returns comics that are in a PENDING state without a pending transaction to the
   * NOT_ASSOCIATED state, for each of the given accounts.
   */
  void reconcilePendingStates(Account credentials, Account2 deviceCredentials) {
    // Example: pending transactions cover comics A and B, and the account holds PENDING for A and
    // C. C is returned to NOT_ASSOCIATED and A stays PENDING.
    List<PurchaseTransaction> pendingPurchases = purchasesDatabase.getPendingTransactions();
    List<String> anyPendingTransactionComicIds = new ArrayList<>();

    // First, find all the comicIds that are queued to be recorded; these stay PENDING.
    for (PurchaseTransaction purchase : pendingPurchases) {
      anyPendingTransactionComicIds.addAll(getComicIdsForTransaction(purchase));
    }

    if (credentials != null) {
      returnPendingToNotAssociated(credentials, anyPendingTransactionComicIds);
    }

    if (deviceCredentials != null) {
      returnPendingToNotAssociated(deviceCredentials, anyPendingTransactionComicIds);
    }
  }

  /**
   * A MULTIPLE_ITEMS transaction keeps JSON in its receipt ID, an object whose "orders" array
   * holds objects with a "sku". Each SKU is mapped to a comic ID through the database, and unknown
   * or blank SKUs are skipped. Any other transaction contributes its product ID when non-null.
   */
  private List<String> getComicIdsForTransaction(PurchaseTransaction transaction) {
    List<String> comicIdsForTransaction = new ArrayList<>();
    if (transaction.getTransactionState()
        == PurchaseTransaction.TransactionState.MULTIPLE_ITEMS) {
      boolean nullSkuFound = false;
      try {
        JSONObject jsonObject = new JSONObject(transaction.getReceiptId());
        JSONArray orders = jsonObject.optJSONArray("orders");
        if (orders != null) {
          for (int i = 0, size = orders.length(); i < size; i++) {

            JSONObject obj = orders.getJSONObject(i);
            // getString throws when "sku" is absent. The catch below then ends the loop, and the
            // IDs collected so far are still returned.
            String sku = obj.getString("sku");

            // If the sku is null or empty then the transaction data is corrupt
            if (sku == null || "".equals(sku)) {
              nullSkuFound = true;
              Logger.logDebug("PurchaseQueue", "SKU is null or blank for :" + i);
              continue;
            }

            String comicId = purchasesDatabase.getComicIdForSku(sku);
            if (comicId != null) {
              comicIdsForTransaction.add(comicId);
            } else {
              Logger.logDebug(
                  "PurchaseQueue",
                  "Cannot find comic identifier for sku=" + sku);
            }
          }

          // When a blank SKU was seen, the whole receipt is logged as hex for debugging.
          if (nullSkuFound) {
            Logger.logDebug(
                "PurchaseQueue",
                "Transaction data: \n" + ByteUtils.toHex(transaction.getReceiptId().getBytes()));
          }
        }
      } catch (JSONException e) {
        Logger.logError(
            "PurchaseQueue",
            "Error parsing JSON data in " + "getComicIdsForTransaction()",
            e);
      }
    } else {
      String productId = transaction.getProductId();
      if (productId != null) {
        comicIdsForTransaction.add(productId);
      }
    }
    return comicIdsForTransaction;
  }

  /*
    @param merchantAccount the account to check for pending items.
  */
  private void returnPendingToNotAssociated(
      Account merchantAccount,
      List<String> pendingPurchases) {
    Preconditions.checkNotNull(merchantAccount, "merchantAccount must be non-null");

    // Only comics this account holds as PENDING are considered; other states are left alone.
    List<String> comicIdsWithPendingState =
        purchasesDatabase.getComicIdsWithState(merchantAccount, AssociationState.PENDING);

    Logger.logVerbose(
        "PurchaseQueue",
        "  account=" + merchantAccount.getMerchantAccount() + " comicIdsForPendingTransactions="
            + pendingPurchases.size() + " " +
            "comicIdsWithPendingState=" + comicIdsWithPendingState.size());

    // Items in a pending state without a pending transaction are returned to NOT_ASSOCIATED.
    for (String comicId : comicIdsWithPendingState) {
      // List.contains is a linear scan per pending comic, which is fine for small pending sets.
      if (!pendingPurchases.contains(comicId)) {
        Logger.logVerbose(
            "PurchaseQueue",
            "  found comic without associated transaction, "
                + "will return to NOT_ASSOCIATED state: comic=" + comicId);
        updateComicState(comicId, merchantAccount, AssociationState.NOT_ASSOCIATED);
      }
    }
  }

  /*
  Register a purchase state listener.
   */
  void addListener(PurchaseStateListener purchaseStateListener, Dispatcher dispatcher) {
    // Callbacks for this listener run through the given dispatcher.
    listeners.register(purchaseStateListener, dispatcher);
  }

  /*
  Fire purchase changed event.
   */
  private void notifyPurchaseChanged(final MerchantAccount account, final String purchaseId) {
    // The account may be null, as it is when the record task notifies.
    listeners.dispatch(new ListenerRegistry.Consumer<PurchaseStateListener>() {
      @Override
      public void accept(PurchaseStateListener listener) {
        listener.onMerchantAccountChanged(account, purchaseId);
      }
    });
  }

  /*
  Notify listeners that the transaction state has changed.
   */
  private void notifyTransactionState(final String receiptId, final FailureType failureType) {
    listeners.dispatch(new ListenerRegistry.Consumer<PurchaseStateListener>() {
      @Override
      public void accept(PurchaseStateListener listener) {
        // The receipt-style string is delivered in the listener's comicId parameter.
        listener.onTransactionStateChanged(receiptId, failureType);
      }
    });
  }

  /*
  Same as recordTransaction.
   */
  @Override
  public void onTransaction(
      PurchaseTransaction transaction,
      Account credentials,
      Account2 deviceCredentials,
      String source) {
    // Single provider results go through recordTransaction, so one with a receipt ID is stored as
    // pending before it is sent.
    recordTransaction(transaction, credentials, deviceCredentials, source);
  }

  @Override
  public void onTransactions(List<PurchaseTransaction> purchases,
      Account credentials,
      Account2 deviceCredentials,
      String source) {
    // Batches are sent directly and are not stored as pending here.
    recordTransactions(purchases, credentials, deviceCredentials, source);
  }

  boolean hasPendingSku(String comicId, String sku) {
    // Returns the database's migrateUser result for the comic and SKU.
    return purchasesDatabase.migrateUser(comicId, sku);
  }
}
