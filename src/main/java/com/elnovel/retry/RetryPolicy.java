package com.elnovel.retry;

import java.net.HttpURLConnection;

import com.android.volley.VolleyError;

/**
 * Retry policy that gradually increases the timeout on each retry. HTTP
 * redirects are retried up to five attempts, independent of the maximum
 * number of retries.
 */
public class RetryPolicy implements com.android.volley.RetryPolicy {

	private static final int DEFAULT_TIMEOUT_MS = 60000;
	private static final int DEFAULT_MAX_RETRIES = 2;
	private static final float DEFAULT_BACKOFF_MULT = 1f;

	private int timeoutMs;
	private int attemptCount;
	private final int maxRetries;
	private final float backoffMultiplier;

	/**
	 * Constructs a new {@link RetryPolicy} with the default settings.
	 */
	public RetryPolicy() {
		this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
	}

	/**
	 * Constructs a {@link RetryPolicy} with specified backoff behavior.
	 *
	 * @param timeoutMs the timeout in milliseconds for the request.
	 * @param maxRetries the maximum number of retries.
	 * @param backoffMultiplier a backoff multiplier to increase the timeout
	 *            between retries.
	 */
    public RetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

	/**
	 * Returns the timeout for the current attempt.
	 */
	@Override
	public int getCurrentTimeout() {
		return timeoutMs;
	}

	/**
	 * Returns the current retry count.
	 */
	@Override
	public int getCurrentRetryCount() {
		return attemptCount;
	}

	/**
	 * Prepares for the next retry by applying a backoff to the timeout and
	 * throws an exception if no tries remain.
	 *
	 * @param error the error of the last attempt
	 *
	 * @throws VolleyError the given error if no more retries remain
	 */
	@Override
	public void retry(VolleyError error) throws VolleyError {

		// The count is bumped before the limit checks, so the first retry is checked as attempt 1.
		attemptCount++;
		// Compound assignment truncates the float product back to int. With the default multiplier
		// of 1 the timeout doubles on each retry: 60000, then 120000, then 240000 ms.
		timeoutMs += (timeoutMs * backoffMultiplier);

		// HTTP 301/302 redirects are retried until five attempts have been
		// made, regardless of the maximum number of retries.
		if (error != null && error.networkResponse != null) {
			int statusCode = error.networkResponse.statusCode;
			if (statusCode == HttpURLConnection.HTTP_MOVED_PERM
					|| statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
				// The throw comes on the fifth call, so a redirect gets four retries, or five
				// requests in all.
				if (attemptCount >= 5) {
					throw error;
				}
			} else if (!hasAttemptsLeft()) {
				throw error;
			}
		} else if (!hasAttemptsLeft()) {
			throw error;
		}
	}

	protected boolean hasAttemptsLeft() {
		// Inclusive bound: with the default of 2, the third call to retry throws, giving three
		// requests in total.
		return attemptCount <= maxRetries;
	}
}
