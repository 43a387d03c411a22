package com.elnovel.catalog.merchandising;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elnovel.catalog.model.Book;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.repository.MultiValueMap;

/**
 * Facility class for asynchronously performing merchandising calculations and building {@link
 * MerchandisingItem} objects.
 */
public class MerchandisingManager implements MerchandisingCalculator.CalculatorListener {
  /**
   * Interface class for reporting back merchandising information.
   */
  public interface ItemListener {
    /**
     * Notifies the listener when an {@link MerchandisingItem} object has been constructed for the
     * listener.
     *
     * @param item the constructed {@link MerchandisingItem} object.
     */
    void onItemReady(MerchandisingItem item);
  }

  /**
   * Lazily created once per process. Only the first caller's context is used to build the
   * calculator.
   */
  private static MerchandisingManager instance;

  public static synchronized MerchandisingManager getInstance(@NonNull Context context) {
    if (instance == null) {
      instance = new MerchandisingManager(context);
    }
    return instance;
  }

  private final MerchandisingCalculator calculator;

  /**
   * Several listeners can wait on the same issue id, and all of them share one result.
   */
  private final MultiValueMap<Integer, ItemListener> listeners;

  private MerchandisingManager(@NonNull Context context) {
    listeners = new MultiValueMap<>();
    calculator = new MerchandisingCalculator(context, this);
  }

  @Override
  public void onItemReady(@NonNull MerchandisingItem item) {
    // Runs on the main thread, posted by the calculator.
    for (ItemListener listener : listeners.get(item.issueId)) {
      listener.onItemReady(item);
    }
    // Listeners are removed after one delivery, so each registration fires at most once.
    listeners.remove(item.issueId);
  }

  /**
   * Enqueues the given {@link Book} object to be processed and its merchandising item to be
   * returned to the provided {@link ItemListener}.
   *
   * @param book the book to process and report a merchandising item for.
   * @param listener the listener interested in receiving the merchandising data for the given book.
   */
  public void register(@NonNull Book book, @NonNull ItemListener listener) {
    // The listener is stored before enqueueing so it is in place when the item arrives.
    listeners.put(book.id, listener);
    calculator.enqueue(book);
  }

  /**
   * Constructs the {@link MerchandisingItem} object for the given issue, synchronously.
   *
   * @param summary the {@link IssueSummary} object to process.
   * @return the constructed {@link MerchandisingItem} for the given summary.
   */
  public MerchandisingItem buildItem(@NonNull IssueSummary summary) {
    // Runs on the calling thread and notifies no registered listener.
    return calculator.buildItem(summary);
  }
}
