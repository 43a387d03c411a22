/*
 * Manages one storage root on disk. Each book gets a directory named by its id, holding page files
 * named "<bookId>-<page>-f" or "-t" and a cover file. Series images share one subdirectory. Covers
 * and series images are written through a temp file and a rename. Pages are written either as
 * received or through XorOutputStream with a key from buildPageHeader. Reading a page checks its
 * first four bytes: a zip file is opened with a password from computeFileKey, and anything else is
 * decoded with the same header key. Identity for equals and hashCode is a UUID kept in a root file
 * and created on the first getUuid call.
 */
package com.elnovel.library.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.elnovel.xor.XorOutputStream;
import com.elnovel.library.model.Book2;
import com.elnovel.library.model.Page;
import com.elnovel.library.model.Representation;
import com.elnovel.library.model.StorageError;
import com.elnovel.library.model.StorageException;
import com.elnovel.util.ImageUtil;
import com.elnovel.util.FileUtil;
import com.elnovel.util.ByteUtils;
import com.elnovel.util.Logger;
import com.elnovel.util.MemoryUtil;
import com.elnovel.util.BuildUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/**
 * A storage directory holding book pages, covers and series images.
 *
 * <p>
 * The location is identified by a {@link UUID} kept in the file <b>.uuid</b>
 * in the root storage directory.
 */
public class StorageLocation {

	/**
	 * Root that every book directory, page file, cover and series image path is built from.
	 */
	private final File directory;
	private final String label;

	StorageLocation(File directory, String label) {
		this.directory = directory;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * @return The locally generated UUID, {@code null} is returned if the UUID
	 *         could not be read or written.
	 */
	@Nullable
	public synchronized UUID getUuid() {
		// The first call on a root without a .uuid file generates and saves a random UUID, and
		// later calls read it back. The method is synchronized so that two first calls cannot each
		// write a different UUID.
		File uuidFile = new File(directory, UUID_FILE);
		UUID uuid = null;

		if (!uuidFile.exists()) {
			uuid = UUID.randomUUID();
			// If the write fails, null is returned instead of the unsaved UUID, so callers never
			// get an identity that the next call would not reproduce.
			if (!writeUuid(uuid)) {
				uuid = null;
			}
		} else {
			// This catches any failure, including an empty file, where readLine gives null, or
			// text that UUID.fromString rejects.
			try {
				uuid = readUuid(uuidFile);
			} catch (Exception e) {
				Logger.error(TAG, "Failed to get UUID for this storage location, "
						+ "returning null. [path=" + directory.getAbsolutePath()
						+ "]", e);
			}
		}

		return uuid;
	}

	/**
	 * @param path
	 *            a directory path
	 * @return true if this storage location lies within the given path.
	 */
	public boolean isInside(String path) {
		String rootPath = directory.getAbsolutePath();
		// Plain string prefix test: the argument must be a prefix of the root path. For example,
		// root "/mnt/sdcard/books" with path "/mnt/sdcard" gives true. A null or empty path gives
		// false.
		return path != null && path.length() != 0 && rootPath.startsWith(path);
	}

	private UUID readUuid(File uuidFile) throws IOException {
		// Only the first line is read, and it must hold the UUID in its standard string form.
		BufferedReader in = new BufferedReader(new FileReader(uuidFile));
		String uuidString = in.readLine();
		in.close();
		return UUID.fromString(uuidString);
	}

	private boolean writeUuid(UUID uuid) {
		try {
			File uuidFile = new File(directory, UUID_FILE);
			BufferedWriter out = new BufferedWriter(new FileWriter(uuidFile));
			out.write(uuid.toString());
			out.close();
			return true;
		} catch (IOException e) {
			Logger.error(TAG, "Failed to set UUID for this storage location. [path="
					+ directory.getAbsolutePath() + "]", e);
			return false;
		}
	}

	StatFs getStatFs() {
		String path = directory.getPath();
		// A new StatFs is built on each call, so the figures reflect the filesystem at call time.
		return new StatFs(path);
	}

	boolean hasBookDirectory(String bookId) {
		return getBookDirectory(bookId).exists();
	}

	boolean hasSeriesImage(String seriesImageId) {
		File imageFile = getSquareSeriesImageFile(seriesImageId);
		return imageFile.exists();
	}

	/**
	 * The cover is decoded and then resized to exactly width by height. A decode or close failure
	 * becomes a READ_FAILED StorageException. A missing cover file already throws that error
	 * inside openCoverStream.
	 */
	Bitmap getCover(String bookId, int width, int height) {
		try {
			InputStream imageStream = openCoverStream(bookId);
			return decodeScaledBitmap(imageStream, width, height);
		} catch (IOException e) {
			Logger.error(TAG, "Error in getCover: code=READ_FAILED", e);
			throw new StorageException(StorageError.READ_FAILED, e);
		}
	}

	Bitmap getPageImage(Book2 book, int pageNumber, Representation.Kind kind,
			int rowBytes, BitmapFactory.Options options) {
		Bitmap bmp = null;
		int pageCount = book.getPageCount();
		// Valid indexes are 0 to pageCount minus 1; with 10 pages, 10 is rejected.
		if (pageNumber < 0 || pageNumber >= pageCount) {
			throw new IllegalArgumentException("Page index must be within "
					+ "range of book page count. [bookId="
					+ book.getIdentifier() + ", page=" + pageNumber + ", count="
					+ pageCount);
		}
		Page page = book.getPages().get(pageNumber);
		Representation representation = page.findRepresentation(kind);
		// A page with no representation of the requested kind yields null rather than an
		// exception.
		if (representation == null) {
			Logger.warn(TAG,
					"No page representation for found. [bookId="
							+ book.getIdentifier() + ", page=" + pageNumber
							+ ", type=" + kind + "]");
			return bmp;
		}

		// The key bytes are built once, outside the retry, so both load attempts use the same
		// bytes.
		byte[] data = buildPageHeader(book, pageNumber, representation);
		try {
			bmp = loadPageBitmap(book, pageNumber, representation, rowBytes,
					data, options);
		} catch (OutOfMemoryError e) {
			Logger.error(TAG, "OutOfMemoryError in getPageImage, will retry.", e);
			MemoryUtil.freeMemory();
			try {
				bmp = loadPageBitmap(book, pageNumber, representation, rowBytes,
						data, options);
				Logger.debug(TAG, "getPageImage retry was successful.");
			} catch (OutOfMemoryError oome) {
				Logger.error(TAG, "getPageImage retry failed, returning null.", oome);
			}
		}
		return bmp;
	}

	private Bitmap loadPageBitmap(Book2 book, int pageNumber,
			Representation representation, int rowBytes, byte[] data,
			BitmapFactory.Options options) {
		Bitmap bmp;
		// isZipStream reads four bytes from this stream. Each branch copes with that: the zip
		// branch closes the stream and lets zip4j reopen the file, and the other branch rewinds
		// it.
		FileInputStream fis = openPageStream(book.getIdentifier(), pageNumber,
				representation);

		// openPageStream gives null, and has logged it, for a page file missing from disk.
		if (fis == null) {
			bmp = null;
		} else if (isZipStream(fis)) {
			bmp = decodeZipPageBitmap(book, pageNumber, representation,
					rowBytes, options, fis);
		} else {
			bmp = decodeScrambledBitmap(data, options, fis);
		}
		return bmp;
	}

	@Nullable
	private Bitmap decodeZipPageBitmap(Book2 book, int pageNumber,
			Representation representation, int rowBytes,
			BitmapFactory.Options options, FileInputStream fis) {
		Bitmap bmp;
		BufferedInputStream in = null;
		net.lingala.zip4j.io.ZipInputStream zipStream = null;
		try {
			// zip4j opens the file by path, so this stream is no longer needed.
			fis.close();
			File source = getPageFile(book.getIdentifier(), pageNumber,
					representation.getKind());
			net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(source);
			// The book id must parse as an int. A NumberFormatException, like any other exception
			// here, is caught below and the method returns null.
			String password = computeFileKey(representation.getData(),
					Integer.parseInt(book.getIdentifier()), book.getVersion(),
					rowBytes, pageNumber);
			zipFile.setPassword(password);
			// Only the first entry of the archive is decoded. An archive with no entries throws
			// here, and that too ends in null.
			net.lingala.zip4j.model.FileHeader header = (net.lingala.zip4j.model.FileHeader) zipFile.getFileHeaders().get(0);
			if (header == null) {
				throw new IllegalStateException(
						"Null file header for "
								+ "zip file, cannot get bitmap. [bookId="
								+ book.getIdentifier() + ", page=" + pageNumber
								+ "]");
			}

			zipStream = zipFile.getInputStream(header);
			in = new BufferedInputStream(zipStream, 8192);
			bmp = ImageUtil.decodeWithStats(in, options);
		} catch (Exception e) {
			Logger.error(TAG, "Failed to load zip file bitmap, return null.", e);
			return null;
		} finally {
			// Streams are closed from the outermost wrapper inward, and fis is passed again to
			// closeQuietly, which suppresses any IOException.
			com.google.common.io.Closeables.closeQuietly(in);

			closeZipStream(zipStream);
			com.google.common.io.Closeables.closeQuietly(fis);
		}
		return bmp;
	}

	@Nullable
	private Bitmap decodeScrambledBitmap(byte[] data,
			BitmapFactory.Options options, FileInputStream fis) {
		try {
			// Rewinds past the four bytes isZipStream consumed, so the key lines up with the file
			// from its first byte. If seeking fails, decoding still runs from the current
			// position.
			fis.getChannel().position(0);
		} catch (IOException e) {
			Logger.debug(TAG,
					"Unable to seek to beginning of scrambled file stream, "
							+ "decode may fail.", e);
		}
		Bitmap bmp = ImageUtil.decodeWithKey(fis, options, data);
		if (bmp != null) {
			// Density 0 (Bitmap.DENSITY_NONE) keeps the bitmap from being rescaled for screen
			// density when drawn.
			bmp.setDensity(0);
		}
		return bmp;
	}

	/**
	 * Works like getCover, but a missing file shows up as FileNotFoundException and is wrapped as
	 * READ_FAILED here.
	 */
	Bitmap getSeriesImage(String seriesImageId, int width, int height) {
		try {
			InputStream imageStream = openSeriesImageStream(seriesImageId);
			return decodeScaledBitmap(imageStream, width, height);
		} catch (IOException e) {
			Logger.error(TAG, "Error in getSeriesImage: code=READ_FAILED", e);
			throw new StorageException(StorageError.READ_FAILED, e);
		}
	}

	boolean containsUri(Uri uri) {
		// getPath may be null, for example for an opaque URI, and isInside then returns false.
		String filePath = uri.getPath();
		return isInside(filePath);
	}

	/**
	 * @return true if the storage medium is mounted and its UUID is available.
	 */
	boolean isMounted() {
		// From API 21, the state comes from getExternalStorageState for this directory. On API 19
		// and 20 it comes from getStorageState for this directory. Older versions only report
		// primary external storage. The result must equal "mounted" (MEDIA_MOUNTED), and the
		// getUuid check may create the .uuid file as a side effect.
		return "mounted".equals(BuildUtil.isSdkAtLeast(21) ? Environment.getExternalStorageState(directory)
				: BuildUtil.isSdkAtLeast(19) ? Environment.getStorageState(directory)
						: Environment.getExternalStorageState())
				&& getUuid() != null;
	}

	private Set<String> listBookIds() {
		Set<String> bookIds = new HashSet<String>();
		File[] books = directory.listFiles();
		if (books != null) {
			for (File file : books) {
				String bookId = file.getName();
				// Only child directories with all-digit names count as books, so the seriesImages
				// directory and the .uuid file are skipped.
				if (file.isDirectory() && TextUtils.isDigitsOnly(bookId)) {
					bookIds.add(bookId);
				}
			}
		}
		return bookIds;
	}

	/**
	 * Every representation of every page must have its file. The first gap is logged and returns
	 * false, and a book with zero pages counts as complete.
	 */
	boolean isBookComplete(Book2 book) {
		String bookId = book.getIdentifier();

		for (int pageIndex = 0; pageIndex < book.getPageCount(); pageIndex++) {
			Page page = book.getPages().get(pageIndex);

			for (Representation rep : page.getRepresentations()) {
				Representation.Kind type = rep.getKind();
				if (!hasPageFile(bookId, pageIndex, type)) {
					Logger.warn(TAG,
							"Page resource missing for book, book is not "
									+ "complete. [bookId=" + bookId + " page="
									+ pageIndex + " type=" + type + "]");
					return false;
				}
			}
		}

		return true;
	}

	boolean hasPageFile(String bookId, int pageIndex, Representation.Kind type) {
		File file = getPageFile(bookId, pageIndex, type);
		return file.exists();
	}

	void deleteBook(String bookId) {
		try {
			// Any IOException from the recursive delete is reported as STORAGE_FAILURE.
			FileUtil.deleteRecursively(getBookDirectory(bookId));
		} catch (IOException e) {
			throw new StorageException(StorageError.STORAGE_FAILURE);
		}
	}

	void deleteBooksExcept(Set<String> bookIds) {
		// listBookIds builds a new set, so removeAll leaves the caller's set untouched. With
		// {1,2,3} on disk and {2} kept, books 1 and 3 are deleted. Kept ids with nothing on disk
		// are ignored.
		Set<String> allBookIds = listBookIds();
		allBookIds.removeAll(bookIds);

		for (String bookId : allBookIds) {
			deleteBook(bookId);
		}
	}

	void saveCover(String bookId, InputStream imageStream) {
		ensureBookDirectory(bookId);
		// Stored in the book directory as "<bookId>-metadata-cover", for example
		// "42-metadata-cover".
		File coverFile = getMetadataFile(bookId, "cover");
		writeFileAtomically(coverFile, imageStream);
	}

	long writePageRepresentation(Book2 book, int pageIndex,
			Representation pageRepresentation, int rowBytes,
			InputStream imageStream, boolean isEncrypted) {
		// Only the FULL representation of an encrypted book is stored exactly as received.
		// Thumbnails, and full pages of books that are not encrypted, go through the header key.
		if (isEncrypted
				&& pageRepresentation.getKind() == Representation.Kind.FULL) {
			return writePageData(book, pageIndex, pageRepresentation,
					imageStream, false);
		} else {
			return writePageData(book, pageIndex, pageRepresentation,
					imageStream, true);
		}
	}

	private long writePageData(Book2 book, int pageIndex,
			Representation pageRepresentation, InputStream imageStream,
			boolean encrypt) {
		ensureBookDirectory(book.getIdentifier());
		File pageFile = getPageFile(book.getIdentifier(), pageIndex,
				pageRepresentation.getKind());
		try {
			if (encrypt) {
				// Uses the same inputs as getPageImage (book id, version, page number,
				// representation data). Changing any of them after writing makes the stored page
				// unreadable with this key.
				byte[] key = buildPageHeader(book, pageIndex,
						pageRepresentation);
				XorOutputStream.writeEncrypted(imageStream, pageFile, key);
			} else {
				FileUtil.copyStream(imageStream, pageFile);
			}
		} catch (IOException e) {
			Logger.warn(TAG,
					"Error in writeDataForPageRepresentation(): code=READ_FAILED"
							+ " filesize="
							+ ((pageFile != null && pageFile.exists()) ? pageFile
									.length() : "n/a"));
			throw new StorageException(StorageError.READ_FAILED, e);
		}
		// Returns the size of the file on disk after writing, which is what the caller records.
		return pageFile.length();
	}

	void saveSeriesImage(String seriesImageId, InputStream imageStream) {
		// A null id is rejected before any directory is created.
		if (seriesImageId == null) {
			throw new StorageException(StorageError.INVALID_BOOK_METADATA);
		}
		File dir = getSeriesImagesDirectory();
		// The exists check comes first because mkdirs returns false for a directory that already
		// exists.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new StorageException(StorageError.DISK_NOT_AVAILABLE);
		}
		writeFileAtomically(getSquareSeriesImageFile(seriesImageId),
				imageStream);
	}

	private void ensureBookDirectory(String bookId) {
		File dir = getBookDirectory(bookId);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new StorageException(StorageError.DISK_NOT_AVAILABLE);
		}
	}

	private byte[] buildPageHeader(Book2 book, int pageNumber,
			Representation pageRepresentation) {
		try {
			// Builds 10 fixed bytes plus the id, version and hex data bytes. For id "12", version
			// "3" and null hex, the size is 10+2+1+0=13: 3 bytes, reversed id (2), 5 bytes,
			// reversed version (1), 1 byte, hex (0), then 1 byte.
			byte[] bookIdBytes = book.getIdentifier().getBytes("UTF-8");
			byte[] versionBytes = book.getVersion().getBytes("UTF-8");
			String mdFullImageCheckHex = ByteUtils
					.toHex(pageRepresentation.getData());
			// ByteUtils.toHex may return null, and then the representation data adds no bytes.
			byte[] mdRawDataBytes = null;
			int mdRawDataLen = 0;
			if (mdFullImageCheckHex != null) {
				mdRawDataBytes = mdFullImageCheckHex.getBytes("UTF-8");
				mdRawDataLen = mdRawDataBytes.length;
			}
			int headerSize = 10 + bookIdBytes.length + versionBytes.length
					+ mdRawDataLen;
			byte[] header = new byte[headerSize];

			// Bits of the page number are spread over fixed slots: bits 8-11 here, 12-15 at index
			// 2, then single bits 3, 1 and 0, the 4-7 nibble, and bit 2 last. For page 5, bits 0
			// and 2 are 1 and every other slot is 0.
			header[0] = (byte) ((pageNumber >> 8) & 0xF);
			header[1] = (byte) (pageRepresentation.getKind() == Representation.Kind.FULL ? 0x2e
					: 0x4f);
			header[2] = (byte) ((pageNumber >> 12) & 0xF);
			int headerIndex = 3;
			for (int i = bookIdBytes.length - 1; i >= 0; --i) {
				header[headerIndex++] = bookIdBytes[i];
			}

			header[headerIndex++] = (byte) ((pageNumber >> 3) & 0x1);
			// Besides the reversed copy, the first and last bytes of the book id appear once more,
			// between page bits.
			header[headerIndex++] = bookIdBytes[0];
			header[headerIndex++] = (byte) ((pageNumber >> 1) & 0x1);
			header[headerIndex++] = bookIdBytes[bookIdBytes.length - 1];
			header[headerIndex++] = (byte) ((pageNumber) & 0x1);
			for (int i = versionBytes.length - 1; i >= 0; --i) {
				header[headerIndex++] = versionBytes[i];
			}

			header[headerIndex++] = (byte) ((pageNumber >> 4) & 0xF);
			for (int i = 0; i < mdRawDataLen; ++i) {
				header[headerIndex++] = mdRawDataBytes[i];
			}

			header[headerIndex++] = (byte) ((pageNumber >> 2) & 0x1);
			return header;
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available on the platform, so this path only wraps the checked
			// exception.
			throw new RuntimeException("Unsupported encoding", e);
		}
	}

	@NonNull
	private File getBookDirectory(String bookId) {
		return new File(directory, bookId);
	}

	@NonNull
	private File getSeriesImagesDirectory() {
		return new File(directory, SERIES_IMAGES_DIRECTORY);
	}

	private File getMetadataFile(String bookId, String filename) {
		String coverFilename = bookId + "-metadata-" + filename;
		File bookDirectory = getBookDirectory(bookId);
		return new File(bookDirectory, coverFilename);
	}

	private FileInputStream openPageStream(String bookId, int pageNumber,
			Representation representation) {
		FileInputStream fis;
		File imageFile = getPageFile(bookId, pageNumber,
				representation.getKind());

		try {
			fis = new FileInputStream(imageFile);
		} catch (FileNotFoundException e) {
			Logger.error(TAG, "imageFile does not exist", e);
			fis = null;
		}
		return fis;
	}

	private File getPageFile(String bookId, int pageNumber,
			Representation.Kind pageType) {
		// For example, book "42", page 3, FULL maps to "42/42-3-f". Every kind other than FULL
		// maps to the "t" suffix.
		String coverFilename = bookId + "-" + pageNumber + "-"
				+ (pageType == Representation.Kind.FULL ? "f" : "t");
		File bookDirectory = getBookDirectory(bookId);
		return new File(bookDirectory, coverFilename);
	}

	/**
	 * A missing cover file becomes a READ_FAILED StorageException here rather than a null stream.
	 */
	private InputStream openCoverStream(String bookId) {
		InputStream imageStream = openMetadataStream(bookId, "cover");
		if (imageStream == null) {
			Logger.warn(TAG, "Error in getCover: code=READ_FAILED");
			throw new StorageException(StorageError.READ_FAILED);
		}
		return imageStream;
	}

	private InputStream openMetadataStream(String bookId, String filename) {
		InputStream imageStream = null;
		try {
			imageStream = new FileInputStream(getMetadataFile(bookId, filename));
		} catch (FileNotFoundException e) {
			// a missing file yields null
		}
		return imageStream;
	}

	private InputStream openSeriesImageStream(String seriesImageId)
			throws FileNotFoundException {
		FileInputStream fis;
		File file = getSquareSeriesImageFile(seriesImageId);
		fis = new FileInputStream(file);
		return fis;
	}

	@NonNull
	private File getSquareSeriesImageFile(String seriesImageId) {
		File seriesImageDir = getSeriesImagesDirectory();
		String fileName = seriesImageId + "-metadata-square";
		return new File(seriesImageDir, fileName);
	}

	private Bitmap decodeScaledBitmap(InputStream stream, int width, int height)
			throws IOException {
		// The stream is closed right after decoding, and a null bitmap becomes an IOException that
		// the public callers wrap.
		Bitmap outBitmap = ImageUtil.decodeStream(stream);
		stream.close();
		if (outBitmap == null) {
			throw new IOException("Unable to decode bitmap from the stream");
		}

		int srcWidth = outBitmap.getWidth();
		int srcHeight = outBitmap.getHeight();
		// Resizing happens only when either dimension differs. The unscaled source is recycled
		// afterwards, so the caller gets only the scaled bitmap.
		if (srcWidth != width || srcHeight != height) {
			BitmapDrawable srcDrawable = new BitmapDrawable(outBitmap);
			BitmapDrawable scaledDrawable = ImageUtil.scaleDrawable(srcDrawable,
					width, height);
			outBitmap.recycle();
			outBitmap = scaledDrawable.getBitmap();
		}

		return outBitmap;
	}

	private String computeFileKey(byte[] mdFullImageCheckBytes, int bookId,
			String version, int rowBytes, int pageNumber)
			throws UnsupportedEncodingException {
		// Worked example with rowBytes 100, bookId 42 and page 7. 42 is even, so the multiplier is
		// 102, and the seed parts are "7", the reversed version, "2", "714", the data, the version
		// and "0". The result is XORed with 7, hashed, reversed and hashed again.
		int multiplier = rowBytes + 1;
		if (bookId % 2 == 0) {
			++multiplier;
		}
		byte[] passwordSeed = ByteUtils.concat(
				("" + pageNumber % 10).getBytes("US-ASCII"),
				new StringBuilder(version).reverse().toString().getBytes(
						"US-ASCII"), ("" + bookId % 10).getBytes("US-ASCII"),
				("" + multiplier * pageNumber).getBytes("US-ASCII"),
				mdFullImageCheckBytes, version.getBytes("US-ASCII"),
				("" + rowBytes % 10).getBytes("US-ASCII"));
		byte[] symmetricKey = ByteUtils.mirrorAndExtend(passwordSeed);
		byte lowByte = (byte) (pageNumber % 256);
		for (int i = 0; i < symmetricKey.length; ++i) {
			symmetricKey[i] = (byte) (symmetricKey[i] ^ lowByte);
		}
		String md5Hex = ByteUtils.md5Hex(symmetricKey);
		// The key is reversed in place, so the second hash covers the same bytes in the opposite
		// order.
		ByteUtils.reverse(symmetricKey);
		md5Hex += ByteUtils.md5Hex(symmetricKey);
		// Without NO_WRAP, Android Base64 inserts a line break after 76 characters. The first 50
		// characters come before it, and substring needs at least 50.
		String asciiBitmapBase64 = Base64.encodeToString(
				md5Hex.getBytes("US-ASCII"), Base64.NO_PADDING);
		return asciiBitmapBase64.substring(0, 50);
	}

	private boolean isZipStream(InputStream fis) {
		try {
			// Read first 4 bytes of stream and compare with the zip signature
			byte[] sigCheck = new byte[4];
			// A short file, a short read or an IOException all give false. The caller rewinds or
			// reopens the stream either way.
			int read = fis.read(sigCheck);
			if (read == 4 && sigCheck[0] == 0x50 && sigCheck[1] == 0x4b
					&& sigCheck[2] == 0x3 && sigCheck[3] == 0x4) {
				return true;
			}
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	private void writeFileAtomically(File file, InputStream imageStream) {
		if (imageStream == null) {
			Logger.warn(TAG, "Error in saveImage(), imageStream is null: code=READ_FAILED");
			throw new StorageException(StorageError.READ_FAILED);
		}

		// The temp file sits in the target's directory, so the rename stays on one filesystem. The
		// target is untouched until the rename succeeds.
		File tempFile = new File(file.getParentFile(), "tempMetadataFile-"
				+ UUID.randomUUID());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(tempFile);
			FileUtil.copy(imageStream, fos);
			// Closing before the rename ensures every byte is written out. The close in finally
			// then runs a second time, and its IOException is ignored.
			fos.close();
			if (!tempFile.renameTo(file)) {
				throw new IOException("Failed to rename temp file to " + file);
			}
		} catch (Exception e) {
			Logger.warn(TAG,
					"Error in saveImage(): code=READ_FAILED\tfile="
							+ file + "\tfilesize="
							+ (file.exists() ? file.length() : "n/a"));
			throw new StorageException(StorageError.READ_FAILED, e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
			// After a successful rename the temp path no longer exists. After a failure this
			// removes the partial file.
			tempFile.delete();
		}
	}

	private void closeZipStream(net.lingala.zip4j.io.ZipInputStream zipStream) {
		if (zipStream != null) {
			try {
				zipStream.close(false);
			} catch (Exception ze) {
				Logger.error(TAG, "Failed to close zip input stream.", ze);
			}
		}
	}

	/**
	 * Gets the file sizes of the {@link File} indicated by the {@code bookId}.
	 *
	 * @param bookId
	 *            The identifier of the {@link Book2} whose files are being
	 *            requested.
	 * @return The sum of the file sizes of the book.
	 */
	long getBookSize(String bookId) {
		// Totals every file under the book directory. A missing directory gives 0.
		File bookFolder = getBookDirectory(bookId);
		return sizeOf(bookFolder);
	}

	/**
	 * Recursively descends through a {@link File} and its children to count its
	 * file size.
	 *
	 * @param file
	 *            The file to get the size of.
	 * @return The sum of this file and it's children's file size.
	 */
	private long sizeOf(@Nullable File file) {
		// A null, missing or unreadable file adds 0. A directory holding files of 100 and 250
		// bytes sums to 350.
		long size = 0;
		if (file != null && file.exists() && file.canRead()) {
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				for (File child : children) {
					size += sizeOf(child);
				}
			} else {
				size += file.length();
			}
		}
		return size;
	}

	@Override
	public boolean equals(Object o) {
		// Two locations are equal when their UUIDs match, whatever their directories. Two null
		// UUIDs also count as equal. Each comparison goes to disk through getUuid.
		if (o instanceof StorageLocation) {
			UUID uuid = this.getUuid();
			UUID otherUuid = ((StorageLocation) o).getUuid();
			return (uuid == otherUuid || (uuid != null && uuid.equals(otherUuid)));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals: a null UUID hashes to 0, so locations that compare equal hash alike.
		UUID uuid = getUuid();
		return uuid == null ? 0 : uuid.hashCode();
	}

	@Override
	public String toString() {
		UUID uuid = getUuid();
		return "StorageLocation [label=" + label + ", directory=" + directory
				+ ", uuid=" + (uuid == null ? "null" : uuid.toString()) + "]";
	}

	private static final String TAG = "ContentValues";
	private static final String UUID_FILE = ".uuid";
	/**
	 * Name of the shared subdirectory for series images, a sibling of the book directories.
	 */
	private static final String SERIES_IMAGES_DIRECTORY = "seriesImages";

}
