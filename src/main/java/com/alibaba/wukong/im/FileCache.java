/*
 * Implements a disk cache in one file of 128-byte blocks used as a ring. Records (a 25-byte
 * header, key, value and description) are appended at a write position. Once 63 index entries are
 * pending, they are flushed as one 11-block index area that sits ahead of the records it describes
 * and links to the areas before and after it. When the writer passes the configured size, the
 * generation is bumped and writing restarts at block 12, so entries of the previous pass stay
 * readable only until the writer reaches them. An in-memory map from key hash to sub-key serves
 * lookups under a read lock, while writes, removals, flushes and cleanup take the write lock.
 * openFile rebuilds that map from the index chain and a scan of unindexed records, and frequently
 * read records close to being overwritten are copied forward to the write head.
 */
package com.alibaba.wukong.im;

import android.os.Build;
import android.os.FileObserver;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * FileCache provide a file implements of disk cache, providing three public
 * interfaces: write, readValue and clear.
 * <p>
 * FileCache's total file size can be changed when it is opened again, and
 * index data lost due to program crash is recovered from the records when the
 * program start again.
 * <p>
 * The cache file size is limited to 1GB.
 * <p>
 * There is no other multithread synchronize actions except read lock and write
 * lock.
 * <p>
 * FileCache Main Struction: 1. memory index cache. 2. FileHeader and
 * BlockHeader, Record Header.
 * 
 */
public class FileCache {
	/**
	 * Open instances keyed by the path string passed to getInstance; getInstance and close change
	 * it under the FileCache.class monitor, and FileWatcher looks entries up by the deleted file's
	 * absolute path.
	 */
	public static Map<String, FileCache> openCaches = new HashMap<String, FileCache>();
	/**
	 * Result of readValue: the stored value, the description (an empty array when none was
	 * written) and the hit count after this read.
	 */
	public class CacheValue {
		public byte[] description;
		public byte[] data;
		public byte hitCount;
	}

	/**
	 * Write state of the file. Only magic, totalBlocks, generation and blockSize are persisted in
	 * block 0; dataStart, prevBlock and writeBlock are rebuilt by loadRecords from the chain of
	 * index areas.
	 */
	static class FileHeader {
		// This is magic number
		private int magic = 427951654;
		/**
		 * Block where the index area now being filled starts; its records begin 11 blocks later.
		 */
		private int dataStart;
		/**
		 * Start of the index area flushed before the current one, stored as the back link of the
		 * next flushed area.
		 */
		private int prevBlock;
		private int totalBlocks;
		/**
		 * Next free block for a record; when it reaches totalBlocks, flushIndex wraps to a new
		 * generation.
		 */
		private int writeBlock;
		/**
		 * Pass counter, bumped on each wrap; isExpired accepts a slot only from this generation or
		 * the one before.
		 */
		private byte generation;
		private int blockSize;

		/**
		 * Copies all fields except magic and prevBlock; loadRecords uses it to take over the
		 * values read from disk before it recomputes the positions.
		 */
		public static void copyFrom(FileHeader src, FileHeader dst) {
			dst.dataStart = src.dataStart;
			dst.totalBlocks = src.totalBlocks;
			dst.writeBlock = src.writeBlock;
			dst.generation = src.generation;
			dst.blockSize = src.blockSize;
		}

		/**
		 * Writes the 13-byte persisted form: magic, totalBlocks, generation, blockSize.
		 */
		public static void writeTo(ByteBuffer buf, FileHeader header) {
			if (header == null || buf == null) {
				return;
			}

			buf.putInt(header.magic);
			buf.putInt(header.totalBlocks);
			buf.put(header.generation);
			buf.putInt(header.blockSize);
		}

		/**
		 * Reads the same 13 bytes back; dataStart, prevBlock and writeBlock stay 0, and the caller
		 * checks magic and blockSize.
		 */
		public static FileHeader readFrom(ByteBuffer buf) {
			if (buf == null) {
				return null;
			}

			FileHeader header = new FileHeader();

			header.magic = buf.getInt();
			header.totalBlocks = buf.getInt();
			header.generation = buf.get();
			header.blockSize = buf.getInt();

			return header;
		}
	}

	/**
	 * Heads each 11-block index area in 22 bytes: the number of ItemIndex entries that follow,
	 * plus links to the next area (the writer's position at flush time) and the previous one.
	 */
	static class BlockHeader {
		public int mFlags = 428216579; // This is magic number
		public byte generation;
		public byte count;
		public int prevBlock;
		public int nextBlock;
		public long reserved = 0;

		public static void writeTo(ByteBuffer buf, BlockHeader block) {
			if (buf == null || block == null) {
				return;
			}

			buf.putInt(block.mFlags);
			buf.put(block.generation);
			buf.put(block.count);
			buf.putInt(block.prevBlock);
			buf.putInt(block.nextBlock);
			buf.putLong(block.reserved);
		}

		/**
		 * Returns null when the magic is missing, after consuming only its 4 bytes; readIndexBlock
		 * relies on this to tell an index area from other data.
		 */
		public static BlockHeader readFrom(ByteBuffer buf) {
			BlockHeader block = new BlockHeader();
			block.mFlags = buf.getInt();
			if (block.mFlags != 428216579) {
				return null;
			}
			block.generation = buf.get();
			block.count = buf.get();
			block.prevBlock = buf.getInt();
			block.nextBlock = buf.getInt();
			block.reserved = buf.getLong();

			return block;
		}
	}

	/**
	 * Fixed 25-byte header at the start of each record's first block, followed directly by the key
	 * bytes, the value and the description.
	 */
	static class RecordHeader {
		public int mFlags = 538052376; // This is magic number.
		public byte generation;
		public int valueLength;
		public short descLength;
		public String mKey;
		public int subKey;
		public short keyLength;
		public byte hits;
		public byte reserved1;
		public short reserved2;
		public int reserved3;

		/**
		 * keyLength counts bytes in the platform default charset, the same encoding writeKey and
		 * getKeyBytes use, so it matches the bytes written.
		 */
		public RecordHeader(byte gen, int valueLen, short descLen, String mKey,
				int subKey) {
			this.mKey = mKey;
			if (mKey != null) {
				this.keyLength = (short) mKey.getBytes().length;
			}
			this.generation = gen;
			this.valueLength = valueLen;
			this.descLength = descLen;
			this.subKey = subKey;
		}


		/**
		 * Builds the in-memory entry for a record starting at blockIndex. totalSize is value plus
		 * description, and the key is reduced to its String hash, so a lookup must still compare
		 * the full key stored on disk.
		 */
		public static ItemIndex toIndexSlot(RecordHeader record, int blockIndex) {
			if (record == null) {
				return null;
			}

			ItemIndex slot = new ItemIndex();
			slot.totalSize = record.valueLength + record.descLength;
			slot.generation = record.generation;
			slot.keyHash = record.mKey.hashCode();
			slot.hits = record.hits;
			slot.blockIndex = blockIndex;
			slot.subKey = record.subKey;

			return slot;
		}

		/**
		 * Decodes keyLen bytes from index 0 of the backing array regardless of the buffer's
		 * position, so callers first read the key to the start of the array.
		 */
		public static void setKey(ByteBuffer buf, int keyLen, RecordHeader record) {
			if (record != null) {
				record.mKey = new String(buf.array(), 0, keyLen);
			}
		}

		/**
		 * Writes the 25 header bytes only; the key follows through writeKey.
		 */
		public static void writeTo(ByteBuffer buf, RecordHeader record) {
			if (record == null || buf == null) {
				return;
			}

			buf.putInt(record.mFlags);
			buf.put(record.generation);
			buf.putInt(record.valueLength);
			buf.putShort(record.descLength);
			buf.putInt(record.subKey);
			buf.putShort(record.keyLength);
			buf.put(record.hits);
			buf.put(record.reserved1);
			buf.putShort(record.reserved2);
			buf.putInt(record.reserved3);
		}

		public static byte[] getKeyBytes(String key) {
			return key.getBytes();
		}

		public static void writeKey(ByteBuffer buf, RecordHeader record) {
			if (record == null || buf == null) {
				return;
			}
			buf.put(record.mKey.getBytes());
		}

		/**
		 * Returns null when the 4-byte magic does not match; otherwise mKey stays null until
		 * setKey is called.
		 */
		public static RecordHeader readFrom(ByteBuffer buf) {
			RecordHeader oHeader = null;
			if (buf == null) {
				return oHeader;
			}

			int flag = buf.getInt();
			if (flag == 538052376) {
				byte filed = buf.get();
				int valueLength = buf.getInt();
				short descLength = buf.getShort();
				int subKey = buf.getInt();
				oHeader = new RecordHeader(filed, valueLength, descLength, null,
						subKey);
				oHeader.keyLength = buf.getShort();
				oHeader.hits = buf.get();
				oHeader.reserved1 = buf.get();
				oHeader.reserved2 = buf.getShort();
				oHeader.reserved3 = buf.getInt();
			}

			return oHeader;
		}
	}

	/**
	 * Index entry for one record: start block, payload size (0 marks a removal), key hash, sub-key
	 * and generation. At 22 bytes, a 1408-byte index area holds the block header plus at most 63
	 * entries.
	 */
	static class ItemIndex {
		public int blockIndex;
		public int totalSize;
		public int keyHash;
		public byte generation;
		public byte hits;
		public int reserved = 0;
		public int subKey;

		public static void writeTo(ByteBuffer buf, ItemIndex slot) {
			if (slot == null || buf == null) {
				return;
			}

			buf.putInt(slot.blockIndex);
			buf.put(slot.generation);
			// The hit count is not persisted here; loaded entries start at 0, and readValue
			// refills them from the record header.
			buf.put((byte) 0);
			buf.putInt(slot.keyHash);
			buf.putInt(slot.totalSize);
			buf.putInt(slot.subKey);
			buf.putInt(slot.reserved);
		}

		public static ItemIndex readFrom(ByteBuffer buf) {
			if (buf == null) {
				return null;
			}

			ItemIndex slot = new ItemIndex();
			slot.blockIndex = buf.getInt();
			slot.generation = buf.get();
			slot.hits = buf.get();
			slot.keyHash = buf.getInt();
			slot.totalSize = buf.getInt();
			slot.subKey = buf.getInt();
			slot.reserved = buf.getInt();

			return slot;
		}

		/**
		 * Counts one more read in memory; readValue returns the result as CacheValue.hitCount and
		 * on some reads writes it to disk.
		 */
		public byte bumpHits() {
			if (hits < 255) {
				++hits;
			}
			return hits;
		}
	}

	/**
	 * LIFO pool of 1024-byte scratch buffers that keeps at most 5 released buffers; further
	 * releases are left to the garbage collector.
	 */
	static class BufferPool {
		private List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();
		private final int capacity = 5;

		public void release(ByteBuffer buf) {
			if (buf == null) {
				return;
			}

			synchronized (buffers) {
				if (buffers.size() < capacity) {
					buffers.add(buf);
				}
			}
		}

		/**
		 * Only the position is reset, so callers that need a smaller window wrap the backing array
		 * themselves.
		 */
		public ByteBuffer acquire() {
			ByteBuffer ret = null;

			synchronized (buffers) {
				if (buffers.size() > 0) {
					ret = buffers.get(buffers.size() - 1);
					buffers.remove(buffers.size() - 1);
					ret.position(0);
				} else {
					ret = ByteBuffer.allocate(1024);
				}
			}

			return ret;
		}

		public void clear() {
			synchronized (buffers) {
				buffers.clear();
			}
		}
	}

	/**
	 * Maps key hash to a table from sub-key to ItemIndex. It may hold expired entries: isExpired
	 * filters them on lookup, and evictStale or dropStale removes them.
	 */
	private SparseArray<SparseArray<ItemIndex>> index;
	/**
	 * Pending index area of 1408 bytes (11 blocks). Bytes 0 to 21 are kept for the BlockHeader
	 * written at flush, and entries are appended from position 22; loadRecords also reads through
	 * it.
	 */
	private ByteBuffer headerBuffer;
	/**
	 * Holds one 25-byte RecordHeader for writes and for recovery scans.
	 */
	private ByteBuffer entryBuffer;
	private File file;
	private FileChannel fileChannel;
	private FileLock fileLock;
	private BufferPool bufferPool;
	/**
	 * A quarter of totalBlocks; shouldReinsert ignores slots the writer would reach only after
	 * more blocks than this.
	 */
	private int reclaimThreshold;
	private String filePath;
	private RandomAccessFile randomAccessFile;
	private FileWatcher fileWatcher;
	private final int scoreBase = 50;
	private final int scoreDivisor = 3;
	private final int scoreCap = 10;
	/**
	 * When true, shouldReinsert refuses every slot and readValue does not write hit counts back.
	 */
	private boolean frozen = false;
	private boolean closed = false;
	/**
	 * Sum of sizes and count of the non-removal slots passed to loadSlot; shouldReinsert uses
	 * their ratio as the average record size.
	 */
	private long totalValueSize;
	private long recordCount;
	interface CacheStatsListener {
		void onWrite(long cost, int size);
		void onReadTime(long cost);
		void onRead(boolean hit);
	}

	private CacheStatsListener statsListener;
	FileHeader header;

	/**
	 * Watches the cache's directory for deletions and closes the handles of the open cache whose
	 * file was deleted.
	 */
	class FileWatcher extends FileObserver {
		private String watchedDir;

		public FileWatcher(String watchedDir, String fileName) {
			super(watchedDir, FileObserver.DELETE);
			this.watchedDir = watchedDir;
		}

		@Override
		public void onEvent(int event, String path) {
			// Keeps only the event-type bits (FileObserver.ALL_EVENTS is 0xFFF), so flag bits
			// above them do not stop the match.
			event &= 0xFFF;
			if (event == FileObserver.DELETE) {
				FileCache cacheFile = openCaches.get(new File(watchedDir, path).getAbsolutePath());
				if (cacheFile != null) {
					cacheFile.closeOnDelete();
				}
			}
		}
	}

	/**
	 * Parses a BlockHeader and indexes its entries. A bad magic or a count too large for the area
	 * is rejected: count 63 needs (63 + 1) * 22 = 1408 bytes and is accepted, while 64 is not.
	 */
	private BlockHeader readIndexBlock(ByteBuffer buf, boolean loadBuffer) {
		BlockHeader header = BlockHeader.readFrom(buf);
		if (header == null || (header.count + 1) * 22 > 1408) {
			return null;
		}
		for (int i = 0; i < header.count; i++) {
			ItemIndex slot = ItemIndex.readFrom(buf);
			loadSlot(slot, loadBuffer, header);
		}
		return header;
	}

	// handle a index slot on loadRecords
	private void loadSlot(ItemIndex slot, boolean loadBuffer, BlockHeader block) {
		if (slot == null || slot.keyHash == 0) {
			Log.e("ChocolateCache", "err hashcode 0: on load file");
			return;
		}

		// Drops entries that point past the file's blocks or whose generation differs from that of
		// the index area holding them.
		if (slot.blockIndex >= this.header.totalBlocks || (block != null && slot.generation != block.generation)) {
			Log.e("ChocolateCache", "err object: on load file");
			return;
		}

		// count the stored bytes and records for the reinsert score
		if (slot.totalSize != 0) {
			totalValueSize += slot.totalSize;
			recordCount++;
		}

		SparseArray<ItemIndex> evictTable = index.get(slot.keyHash);
		if (evictTable == null) {
			evictTable = new SparseArray<ItemIndex>(1);
			index.put(slot.keyHash, evictTable);
		}
		// With loadBuffer, an entry read later replaces an earlier one for the same key; without
		// it, as for records found by the recovery scan, the entry only fills a gap.
		if ((evictTable.get(slot.subKey) == null) || loadBuffer) {
			evictTable.put(slot.subKey, slot);
		}
	}

	/**
	 * Appends one record at the write position under the write lock, then its index entry.
	 * isUpdate marks a re-insertion from readValue, which is not reported to the stats listener as
	 * a write.
	 */
	private boolean writeRecord(String key, int subKey, byte[] val,
			byte[] desc, boolean isUpdate) {

		if (key == null || key.length() == 0 || val == null || val.length == 0) {
			return false;
		}

		short recDescLen = 0;
		if (desc != null) {
			recDescLen = (short) desc.length;
		}
		RecordHeader recordHeader = new RecordHeader((byte) 0, val.length,
				recDescLen, key, subKey);

		// Limits: the key is at most 1024 bytes so it fits a pooled buffer, the description fits a
		// short, and value plus description is at most 5 MiB.
		if (recordHeader.keyLength > 1024 ||
				(desc != null && desc.length > Short.MAX_VALUE) ||
				val.length + recDescLen > 1024 * 1024 * 5 ||
				val.length == 0) {
			Log.w("ChocolateCache",
					"key need less than 1024byte; value need less than 5242880 byte;");
			Log.w("ChocolateCache", "key is " + key + "value length is "
					+ val.length);
			return false;
		}

		try {
			lock.writeLock().lock();
			if (closed) {
				return false;
			}
			this.ensureFileOpen();
			long start = System.nanoTime();
			// record 的大小(header + key val + desc)
			int recordSize = recordHeader.keyLength + 25 +
					recordHeader.valueLength + recDescLen + 128 - 1;
			// Rounds up to whole blocks. For example, a 10-byte key, a 300-byte value and no
			// description give 10 + 25 + 300 + 127 = 462, so t = 3.
			int t = recordSize / 128;
			if (!file.exists()) {
				return false;
			}
			StatFs stat = new StatFs(file.getAbsolutePath());
			long sdAvailSize;
			if (Build.VERSION.SDK_INT >= 18) {
				sdAvailSize = stat.getAvailableBytes();
			} else {
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				sdAvailSize = availableBlocks * blockSize;
			}
			// If the record would run past the file's end, or the volume lacks t * 128 free bytes,
			// flushIndex(true) flushes pending entries and wraps to block 12 in a new generation.
			// It returns true on that path, so the write goes on there.
			if ((header.writeBlock + t > header.totalBlocks ||
					sdAvailSize < t * 128) &&
					!flushIndex(true)) {
				return false;
			}
			// The generation is taken after a possible wrap, so the record and its entry carry the
			// pass they were written in.
			recordHeader.generation = header.generation;
			ItemIndex slot = RecordHeader.toIndexSlot(recordHeader,
					header.writeBlock);
			ByteBuffer tmpDataBuffer = bufferPool.acquire();
			try {
				entryBuffer.position(0);
				RecordHeader.writeTo(entryBuffer, recordHeader);
				entryBuffer.position(0);

				// The key is copied into the first keyLength bytes of a pooled buffer, which the
				// 1024-byte key limit keeps in bounds.
				ByteBuffer dataBuffer = ByteBuffer.wrap(
						tmpDataBuffer.array(), 0, recordHeader.keyLength);
				RecordHeader.writeKey(dataBuffer, recordHeader);
				dataBuffer.position(0);
				ByteBuffer[] writeBuffer;
				if (desc != null) {
					writeBuffer = new ByteBuffer[] {
							entryBuffer,
							dataBuffer,
							ByteBuffer.wrap(val),
							ByteBuffer.wrap(desc) };
				} else {
					writeBuffer = new ByteBuffer[] {
							entryBuffer,
							dataBuffer,
							ByteBuffer.wrap(val) };
				}

				// One gathering write puts header, key, value and description back to back; the
				// bytes padding the last block are left as they were.
				fileChannel.position(header.writeBlock * 128);
				fileChannel.write(writeBuffer);
				header.writeBlock += t;

				if (appendSlot(slot)) {
					if (statsListener != null && !isUpdate) {
						long end = System.nanoTime();
						long cost = (end - start) / 1000000;
						statsListener.onWrite(cost, slot.totalSize);
					}
					return true;
				} else {
					// If the entry could not be stored, the write position is moved back so the
					// next record reuses these blocks.
					header.writeBlock -= t;
					return false;
				}
			} catch (Exception e) {
				Log.e("ChocolateCache",
						"write data failed: " + e.getMessage());
			} finally {
				bufferPool.release(tmpDataBuffer);
			}
			return false;
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Rounds value up to a multiple of needle, which must be a power of two, e.g. align(1000, 128)
	 * = 1024.
	 */
	private int align(int value, int needle) {
		return ((value + needle - 1) & ~(needle - 1));
	}

	/**
	 * A null slot, or one with totalSize 0, is expired. Example with generation 5 and writeBlock
	 * 300: a generation 5 slot at block 200 is live; a generation 4 slot at 250 is expired because
	 * the writer has passed it, but one at 400 is live.
	 */
	private boolean isExpired(ItemIndex slot) {
		if (slot == null || slot.totalSize == 0) {
			return true;
		}
		// A slot is still valid if it lies before the write position of the
		// current generation, or belongs to the previous generation in a part
		// of the file that has not been overwritten yet.
		if ((slot.generation == header.generation &&
				slot.blockIndex < header.writeBlock) ||
				(slot.generation + 1) == header.generation &&
				(slot.blockIndex >= header.writeBlock || (slot.blockIndex >= header.dataStart &&
						slot.blockIndex < header.dataStart + 11))) {
			return false;
		}
		return true;
	}

	/**
	 * Called by FileWatcher after the file is deleted. It releases the process lock and closes the
	 * handles but does not mark the cache closed, so the next write, remove or clear recreates the
	 * file through ensureFileOpen.
	 */
	private void closeOnDelete() {
		try {
			lock.writeLock().lock();
			Log.w("ChocolateCache", "CossCache: " + file.toString() + " has been delete & now close the handle");
			if (fileLock != null) {
				fileLock.release();
			}
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
			if (fileChannel != null) {
				fileChannel.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Runs under the write lock before each write, remove or clear. If the file exists but the
	 * channel is closed, it reopens the channel without taking the process lock again. If the file
	 * is gone, it closes what is left and runs openFile to build a fresh, empty file of the same
	 * size.
	 */
	private void ensureFileOpen() {
		if (file.exists()) {
			if (!fileChannel.isOpen()) {
				try {
					randomAccessFile = new RandomAccessFile(file.getAbsolutePath(), "rw");
					fileChannel = randomAccessFile.getChannel();
				} catch (Exception e) {
					Log.e("ChocolateCache", "reopen file failed: " + e.getMessage());
				}
			}
			return;
		}

		Log.w("ChocolateCache", "CossCache: " + filePath + " has been delete & recovering");
		try {
			if (fileLock != null) {
				fileLock.release();
			}
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
			if (fileChannel != null) {
				fileChannel.close();
			}
		} catch (IOException e) {
			Log.e("ChocolateCache", "close file failed : on delete event: " + e.getMessage());
		}
		// openFile replaces header and index, so entries held before the deletion are lost; if it
		// fails, the cache is closed.
		if (!openFile(filePath, header.totalBlocks * 128)) {
			Log.w("ChocolateCache", "reinit failed : on delete event");
			close();
		}
	}

	/**
	 * Rebuilds state from an existing file. It reads the file header, follows the forward chain of
	 * this pass's index areas from block 1, walks back over the previous pass's areas that lie
	 * ahead of the writer, then scans record headers where no index area covers them. It returns
	 * the recovered current-generation entries for re-appending, or null; an unusable file is
	 * emptied and given a fresh header.
	 */
	private Vector<ItemIndex> loadRecords() {
		load: {
			try {
				// A file of at most 12 blocks (the file header plus one index area) holds no
				// records, so it is reset.
				if (fileChannel.size() <= 1536) {
					fileChannel.truncate(0);
					break load;
				}
			} catch (IOException exception) {
				Log.e("ChocolateCache",
						"clean file failed: on load file " + exception.getMessage());
			}

			try {
				// The 13-byte file header is read into the last 128 bytes of headerBuffer, leaving
				// its start free.
				headerBuffer.position(headerBuffer.capacity() - 128);
				int bytes = fileChannel.read(headerBuffer,
						0);
				if (bytes < 128) {
					Log.w("ChocolateCache", "load file failed: on read info");
					break load;
				}
				headerBuffer.position(headerBuffer.capacity() - 128);
				FileHeader fileHeader = FileHeader.readFrom(headerBuffer);
				if (fileHeader.magic != 427951654) {
					Log.w("ChocolateCache", "load file failed: not a cosscache file");
					break load;
				}
				if (fileHeader.blockSize != 128) {
					Log.w("ChocolateCache", "load file failed: err file info");
					break load;
				}
				// Taking the smaller size keeps the chain walk and the scan inside the blocks that
				// remain after openFile truncates the file.
				if (fileHeader.totalBlocks > header.totalBlocks) {
					// if file to be set smaller, it will auto ignore the redundant data
					Log.d("ChocolateCache", "file to be set smaller");
					fileHeader.totalBlocks = header.totalBlocks; // 以小的为准
				}
				FileHeader.copyFrom(fileHeader, header);

				int previousDataStart = 0;

				headerBuffer.position(0);
				long pos = 128; // skip first block which reserved for file header;
				long readLen = fileChannel.read(headerBuffer, pos);
				if (readLen < headerBuffer.capacity()) {
					Log.w("ChocolateCache", "load file failed: on read first index");
					break load;
				}

				headerBuffer.position(0);
				BlockHeader block = readIndexBlock(headerBuffer, true);
				if (block == null) {
					Log.w("ChocolateCache", "load file failed: on parse first index");
					break load;
				}
				// An area at block 1 that has entries was flushed, so the back link expected in
				// the next area is 1.
				if (block.count != 0 && block.nextBlock != 11) {
					previousDataStart = 1;
				}
				// end of the area that is scanned for records missing from the index
				int recoverEnd = block.prevBlock;
				// The first area's prevBlock is the last index area of the previous pass, set when
				// flushIndex wrapped; that pass's records between the writer and that area may
				// still be live.
				boolean snapShot = recoverEnd >= 12;
				// follow the chain of index blocks up to the last one written
				do {
					// Each step takes the area at nextBlock as the current one: dataStart becomes
					// its block, and writeBlock the block after its 11 index blocks, clamped to
					// the file size. The walk goes on while the area read there is valid, points
					// forward and links back to the area just left.
					header.prevBlock = previousDataStart;
					previousDataStart = block.nextBlock;
					header.dataStart = previousDataStart < 1 ? 1 : previousDataStart;
					header.writeBlock = previousDataStart + 11;
					header.writeBlock = header.writeBlock > fileHeader.totalBlocks ? fileHeader.totalBlocks : header.writeBlock;

					// nextBlock 1 marks an area with no successor yet, as right after a wrap.
					if (previousDataStart <= 1) {
						break;
					}
					if (previousDataStart >= fileHeader.totalBlocks) {
						snapShot = false;
						break;
					}
					pos = previousDataStart * 128;
					headerBuffer.position(0);
					readLen = fileChannel.read(headerBuffer, pos);
					if (readLen < headerBuffer.capacity()) {
						break;
					}

					headerBuffer.position(0);
					block = readIndexBlock(headerBuffer, true);
				} while (block != null &&
						previousDataStart < block.nextBlock &&
						block.prevBlock == header.prevBlock &&
						previousDataStart > 1);

				// Loads the previous pass's index areas from the last one backwards, stopping
				// below dataStart. recoverEnd becomes the lowest area read, or totalBlocks if none
				// was read, and bounds the scan below.
				if (snapShot) {
					// walk back through the index blocks of the previous pass
					int i = recoverEnd;
					recoverEnd = header.totalBlocks;
					while (i > 1 &&
							i < fileHeader.totalBlocks &&
							i >= header.dataStart) {
						pos = i * 128;
						headerBuffer.position(0);
						readLen = fileChannel.read(headerBuffer, pos);
						if (readLen < headerBuffer.capacity()) {
							break;
						}

						headerBuffer.position(0);
						block = readIndexBlock(headerBuffer, true);
						if (block == null) {
							break;
						}

						recoverEnd = i;
						i = block.prevBlock;
					}
				}

				// Without a link to a previous pass, the scan runs to the end of the file; a
				// 200000-byte file gives (200000 + 127) / 128 = 1563 blocks.
				if (recoverEnd == 0) {
					recoverEnd = (int) ((fileChannel.size() + 128 - 1) / 128);
				}

				if (recoverEnd <= header.dataStart) {
					// nothing to recover
					return null;
				}

				Log.d("ChocolateCache", "recover data index: start: " + header.dataStart + " end: " + recoverEnd);
				ByteBuffer tmpKeyBuffer = bufferPool.acquire();
				Vector<ItemIndex> unwrittenItems = new Vector<ItemIndex>(63);
				// Blocks from the current index area up to recoverEnd may hold records whose
				// entries were never flushed. A block without a record is stepped over one block
				// at a time, and a record by its rounded size.
				for (int i = header.dataStart; i < recoverEnd;) {
					entryBuffer.position(0);
					readLen = fileChannel.read(entryBuffer, i * 128);
					entryBuffer.position(0);
					RecordHeader recHeader = RecordHeader.readFrom(entryBuffer);
					if (recHeader == null || recHeader.keyLength == 0 ||
							recHeader.mFlags != 538052376) {
						++i;
						continue;
					}

					final ByteBuffer keyBuffer = ByteBuffer.wrap(tmpKeyBuffer.array(), 0, recHeader.keyLength);
					readLen = fileChannel.read(keyBuffer,
							i * 128 + 25);
					if (readLen == recHeader.keyLength) {
						keyBuffer.position(0);
						RecordHeader.setKey(keyBuffer, recHeader.keyLength, recHeader);
						ItemIndex it = RecordHeader.toIndexSlot(recHeader, i);
						if (recHeader.generation == header.generation) {
							// index entries of the current pass are written again
							unwrittenItems.add(it);
						} else {
							// Records of older passes only fill keys that no index area supplied.
							loadSlot(it, false, null);
						}
					}

					int recordSize = recHeader.keyLength + 25 +
							recHeader.valueLength + recHeader.descLength + 128 - 1;
					i += recordSize / 128;
					if (recHeader.generation == header.generation) {
						// The write position follows the last current-generation record found, so
						// new records go after it.
						header.writeBlock = i;
					}
				}
				bufferPool.release(tmpKeyBuffer);
				return unwrittenItems;
			} catch (IOException exception) {
				Log.e("ChocolateCache",
						"load file failed: " + exception.getMessage());
			}
		}

		// Reached through break load or an I/O error: the file is emptied and re-initialised from
		// the current header values.
		try {
			fileChannel.truncate(0);
		} catch (IOException exception) {
			Log.e("ChocolateCache",
					"clean file failed: on load file " + exception.getMessage());
		}

		try {

			// Writes the file header in block 0 and an empty index header with nextBlock 1 at
			// block 1, 150 bytes in all.
			if (fileChannel.size() == 0) {
				headerBuffer.position(0);
				FileHeader.writeTo(headerBuffer, header);
				headerBuffer.position(128);
				BlockHeader block = new BlockHeader();
				block.nextBlock = 1;
				block.count = 0;
				block.generation = 0;
				block.prevBlock = 0;
				BlockHeader.writeTo(headerBuffer, block);
				fileChannel.write(ByteBuffer.wrap(headerBuffer.array(), 0,
						headerBuffer.position()));
			}
		} catch (IOException exception) {
			Log.e("ChocolateCache",
					"write coss header failed: " + exception.getMessage());
		}
		return null;
	}

	/**
	 * Removes expired entries, then empty per-hash tables. Removals are collected first and
	 * applied after each pass, because removing from a SparseArray while stepping through it by
	 * position would shift the positions.
	 */
	private void evictStale() {
		int oSize = index.size();
		List<Integer> evictList = new ArrayList<Integer>(1024);
		List<Integer> removeItems = new ArrayList<Integer>(5);
		// Runs over both levels from the last position to the first.
		for (int m = 1; m <= oSize; m++) {
			SparseArray<ItemIndex> evictTable = index.valueAt(oSize - m);
			int hashKey = index.keyAt(oSize - m);
			int tableSize = evictTable.size();
			for (int k = 1; k <= tableSize; k++) {
				ItemIndex value = evictTable.valueAt(tableSize - k);
				if (isExpired(value)) {
					removeItems.add(value.subKey);
				}
			}

			for (Integer keyIndex : removeItems) {
				evictTable.remove(keyIndex);
			}
			removeItems.clear();

			if (evictTable.size() == 0) {
				evictList.add(hashKey);
			}
		}

		for (Integer idx : evictList) {
			index.remove(idx);
		}
	}

	/**
	 * Adds an entry to the pending index area and to the in-memory index. The position grows by 22
	 * per entry from 22, so after the 63rd entry it is 1408 and the area is flushed; if that flush
	 * fails, the entry is taken back and false is returned.
	 */
	private boolean appendSlot(ItemIndex slot) {
		int offset = headerBuffer.position();
		ItemIndex.writeTo(headerBuffer, slot);

		// if reach the block, then flush to file
		if (headerBuffer.position() + 22 > headerBuffer.capacity()) {
			if (!flushIndex(false)) {
				headerBuffer.position(offset);
				return false;
			}
		}

		// update the in-memory index
		loadSlot(slot, true, null);
		return true;
	}

	/**
	 * Writes the pending index area and starts a new one at the write position. When the file is
	 * full, or isClear is set, it also wraps to a new generation. Returns false only when the area
	 * could not be written.
	 */
	private boolean flushIndex(boolean isClear) {
		int bufferOffset = headerBuffer.position();
		// Writes only an area holding at least one entry (position 44 or more); count is the
		// number of entries after the header, e.g. position 1408 gives 63.
		if (bufferOffset >= 22 * 2) {
			headerBuffer.position(0);
			BlockHeader block = new BlockHeader();
			// nextBlock records where the following area will start, which is the current write
			// position.
			block.nextBlock = header.writeBlock;
			block.count = (byte) (bufferOffset / 22 - 1);
			block.generation = header.generation;
			block.prevBlock = header.prevBlock;
			BlockHeader.writeTo(headerBuffer, block);
			try {
				fileChannel.write(ByteBuffer.wrap(headerBuffer.array(), 0, bufferOffset),
						header.dataStart * 128);
				// The next area takes the 11 blocks at the write position, and records resume
				// after them.
				header.prevBlock = header.dataStart;
				header.dataStart = header.writeBlock;
				header.writeBlock += 11;
				headerBuffer.position(22);
			} catch (IOException exception) {
				Log.e("ChocolateCache",
						"write file info failed: " + exception.getMessage());
				headerBuffer.position(bufferOffset);
				return false;
			}
		}

		// start again at the beginning of the file with a new generation
		if (header.writeBlock < header.totalBlocks && !isClear) {
			return true;
		}
		// Expired entries are dropped while the generation is still the old one; after the bump,
		// entries of the pass just finished stay live until the writer reaches them again.
		evictStale();

		ByteBuffer buf = bufferPool.acquire();
		header.dataStart = 1;
		header.writeBlock = 12;
		header.generation++;
		FileHeader.writeTo(buf, header);
		buf.position(1 * 128);
		BlockHeader block = new BlockHeader();
		block.nextBlock = 1;
		block.count = 0;
		block.generation = header.generation;
		// The back link to the last area of the finished pass lets loadRecords find that pass's
		// index areas on the next open.
		block.prevBlock = header.prevBlock;
		BlockHeader.writeTo(buf, block);

		try {
			// A failure here is only logged; the in-memory state has already wrapped.
			fileChannel.write(ByteBuffer.wrap(buf.array(), 0, buf.position()), 0);
		} catch (IOException exception) {
			Log.e("ChocolateCache",
					"write file info failed: " + exception.getMessage());
		}
		bufferPool.release(buf);
		return true;
	}

	/**
	 * Protected Constructor
	 */
	protected FileCache() {
		// headerBuffer spans one 11-block index area, and entryBuffer one record header.
		headerBuffer = ByteBuffer.allocate(1408);
		entryBuffer = ByteBuffer.allocate(25);
		bufferPool = new BufferPool();
	}

	/**
	 * initial a cache file object and cowfile's length will be sizeInBytes
	 * 
	 * @param fileName
	 * @param sizeInByte
	 * @return the cache, or null if it could not be opened
	 */
	public static FileCache getInstance(String fileName, int sizeInByte) {
		// Returns the instance already open under the same fileName string, or opens a new one
		// under the class monitor. It returns null when the name is empty, the size is below 1
		// MiB, or openFile fails, e.g. because another process holds the file lock.
		synchronized (FileCache.class) {
			FileCache cpsCache = null;

			if (TextUtils.isEmpty(fileName)) {
				Log.e("ChocolateCache", "fileName is null");
			} else if (sizeInByte < 1048576) {
				Log.e("ChocolateCache", "size must larger than1048576");
			} else {
				cpsCache = openCaches.get(fileName);
				if (cpsCache == null) {
					cpsCache = new FileCache();
					if (cpsCache.openFile(fileName, sizeInByte)) {
						openCaches.put(fileName, cpsCache);
					} else {
						cpsCache = null;
					}
				}
			}

			return cpsCache;
		}
	}

	/**
	 * based on file name and file size make cache file's header information;
	 * the file is locked first, so it fails when another process holds it
	 * 
	 * @param fileName
	 * @param size
	 * @return boolean
	 */
	private boolean openFile(String fileName, int size) {
		// A closed instance cannot be opened again; close removes it from openCaches, so
		// getInstance builds a new one instead.
		if (closed) {
			return false;
		}

		long start = System.nanoTime();
		filePath = fileName;
		file = new File(fileName);
		File dir = new File(file.getParent());
		dir.mkdirs();

		header = new FileHeader();
		header.dataStart = 1;
		header.prevBlock = 0;
		header.writeBlock = 12;
		header.generation = 0;
		header.blockSize = 128;

		// Rounds the size up to whole blocks and caps it at 1 GiB; 1000000 bytes becomes 1000064
		// bytes, or 7813 blocks.
		int dirSize = this.align(size, 128);

		if (dirSize > 1073741824) {
			dirSize = 1073741824;
		}

		header.totalBlocks = dirSize / 128;

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.e("ChocolateCache", "create file failed: " + e.getMessage());
				return false;
			}
		}

		try {
			randomAccessFile = new RandomAccessFile(file.getAbsolutePath(), "rw");
			fileChannel = randomAccessFile.getChannel();
		} catch (Exception e) {
			Log.e("ChocolateCache",
					"open file failed: " + e.getMessage());
		}

		try {
			if (fileChannel != null) {
				// An exclusive lock on the whole file; it is null when another process holds one,
				// and then the open fails.
				fileLock = fileChannel.tryLock();
			}
		} catch (IOException exception) {
			Log.e("ChocolateCache",
					"lock file failed: " + exception.getMessage());
		}

		if (fileLock == null) {
			try {
				if (randomAccessFile != null)
					randomAccessFile.close();
			} catch (IOException e) {
				Log.e("ChocolateCache",
						"close file failed: on lock failed " + e.getMessage());
			}
			try {
				if (fileChannel != null)
					fileChannel.close();
			} catch (IOException e) {
				Log.e("ChocolateCache",
						"close file failed: on lock failed " + e.getMessage());
			}

			return false;
		}

		// Watches the parent directory for the file's deletion from here on.
		fileWatcher = new FileWatcher(file.getParent(), file.getName());
		fileWatcher.startWatching();

		Log.d("ChocolateCache",
				"lock success process is " + android.os.Process.myPid());

		index = new SparseArray<SparseArray<ItemIndex>>(1024);
		Vector<ItemIndex> unwrittenItems = loadRecords();
		// Keeps the first 22 bytes of the pending area for its block header before recovered
		// entries are appended.
		headerBuffer.position(22);
		if (unwrittenItems != null) {
			for (ItemIndex item : unwrittenItems) {
				appendSlot(item);
			}
		}

		// file to be set smaller, it will cut the file length
		try {
			// If the configured size shrank, the blocks past it are cut off; loadRecords already
			// ignored them.
			if (fileChannel.size() > header.totalBlocks * 128) {
				Log.d("ChocolateCache", "file to be set smaller:to truncate file");
				fileChannel.truncate(header.totalBlocks * 128);
			}
		} catch (IOException e) {
			Log.e("ChocolateCache",
					"file to be set smaller:to truncate file failed: " + e.getMessage());
		}

		// file to be set larger
		if (dirSize / 128 > header.totalBlocks) {
			Log.d("ChocolateCache", "file to be set larger");
			// Growing takes the configured size, so writing goes on into the new blocks before the
			// next wrap.
			header.totalBlocks = dirSize / 128; // 以大的为准
		}
		// Set only after the final totalBlocks is known.
		reclaimThreshold = (header.totalBlocks / 4);

		long end = System.nanoTime();
		long cost = (end - start) / 1000000;

		Log.i("ChocolateCache", "chocloate cache item num : " + index.size()
				+ "init time cost: " + cost);
		return true;
	}

	/**
	 * Decides whether a record just read should be copied to the write head so it outlives the
	 * next pass. distance is how many blocks the writer must cover before reaching the slot. The
	 * slot qualifies if that is within reclaimThreshold and distance * 128 is below a score built
	 * from its hits and the average record size.
	 */
	protected boolean shouldReinsert(ItemIndex slot) {
		// if freezed then will no re-insert;
		// if the record is too far from the write position, then no re-insert;
		if (frozen) {
			return false;
		}
		// Same generation: the writer must run to the end and come round, e.g. 8192 blocks, writer
		// at 5000, slot at 1000 gives 8192 - 5000 + 1000 = 4192. Previous generation: the slot
		// lies ahead, at blockIndex - writeBlock.
		int distance = slot.generation == header.generation ?
				(header.totalBlocks - header.writeBlock + slot.blockIndex) :
				(slot.blockIndex - header.writeBlock);

		if (distance > reclaimThreshold) {
			return false;
		}

		// Example: 9 hits give hotness 3, and with an average of 2000 bytes the score is 3 * 50 *
		// 2000 = 300000, so the slot qualifies with fewer than about 2344 blocks left. With fewer
		// than 3 hits, the score is 0.
		int hotness = slot.hits / scoreDivisor;
		hotness = (hotness > 10) ? scoreCap : hotness;
		int adjScore = (int) (hotness * scoreBase *
				((float) totalValueSize / recordCount));

		return distance * 128 < adjScore;
	}

	/**
	 * get cache's data from cache file key can less than 1024
	 * 
	 * @param key
	 * @return the cached value, or null
	 */
	public CacheValue get(String key) {
		// Reads the entry stored under subKey 0, as write stores it.
		return readValue(key, 0);
	}

	/**
	 * the cache's data will be cleared
	 * @return boolean
	 */
	public boolean clear() {
		// Drops all entries under the write lock. The file is cut back to block 0, which removes
		// the index area at block 1 and every record. The generation is kept, and writing restarts
		// at block 12.
		try {
			lock.writeLock().lock();
			if (closed) {
				return false;
			}
			this.ensureFileOpen();
			try {
				fileChannel.truncate(128);
			} catch (IOException exception) {
				Log.e("ChocolateCache",
						"clear data failed: " + exception.getMessage());
				return false;
			}
			headerBuffer.position(22);
			index.clear();
			header.writeBlock = 12;
			header.dataStart = 1;
			header.prevBlock = 0;

			return true;
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * write cache to file key can less than 1024 byte
	 * 
	 * @param key
	 * @param value
	 * @param description (may be null)
	 * @return boolean
	 */
	public boolean write(String key, byte[] value, byte[] description) {
		// Stores under subKey 0, so get finds it.
		return writeRecord(key, 0, value, description, false);
	}

	/**
	 * close cowfile and write the pending index to the file;
	 */
	public void close() {
		// Removes the instance from openCaches and marks it closed so later calls fail. It then
		// flushes pending index entries so the next open finds them, and releases the file lock
		// and handles.
		synchronized (FileCache.class) {
			openCaches.remove(filePath);
			try {
				lock.writeLock().lock();
				closed = true;
				flushIndex(false);
				try {
					if (fileLock != null) {
						fileLock.release();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
					if (fileChannel != null) {
						fileChannel.close();
					}
				} catch (IOException e) {
					Log.e("ChocolateCache",
							"close file failed : on close cosscache :" + e.getMessage());
				}
				index.clear();
				bufferPool.clear();
			} finally {
				lock.writeLock().unlock();
			}
		}
	}

	/**
	 * Current length of the cache file in bytes, or 0 if it cannot be read.
	 */
	public long getCacheSize() {
		long size = 0;
		try {
			size = fileChannel.size();
		} catch (IOException e) {
		}

		return size;
	}

	/**
	 * Looks the key up under the read lock and checks that the entry is still live. It then reads
	 * the record and compares the stored key with the requested one, since entries are found by
	 * hash; any mismatch or short read returns null. Cleanup and re-insertion need the write lock,
	 * so they run in the finally block after the read lock is released.
	 */
	public CacheValue readValue(String key, int subKey) {
		CacheValue value = null;
		if (TextUtils.isEmpty(key)) {
			return value;
		}

		ItemIndex slot = null;
		long start = 0;
		boolean stale = false;

		try {
			lock.readLock().lock();
			if (closed || !file.exists()) {
				return value;
			}

			start = System.nanoTime();

			int oHashCode = key.hashCode();
			SparseArray<ItemIndex> evictTable = index.get(oHashCode);
			if (evictTable == null) {
				return value;
			}

			// An empty table for a hash is dropped after the lookup (dropStale).
			if (evictTable.size() == 0) {
				stale = true;
				return value;
			}

			slot = evictTable.get(subKey);
			if (slot == null) {
				return value;
			}

			if (isExpired(slot)) {
				stale = true;
				slot = null;
				return value;
			}

			int slotOffset = slot.blockIndex * 128;
			ByteBuffer tmpLenBuffer = bufferPool.acquire();
			try {
				// The 25-byte header goes into bytes 999 to 1023 of the 1024-byte buffer, so the
				// key can then be read into its start.
				tmpLenBuffer.position(999);
				int bytes = fileChannel.read(tmpLenBuffer, slotOffset);
				if (bytes != 25) {
					Log.w("ChocolateCache", "read cache header failed");
					return value;
				}

				tmpLenBuffer.position(999);
				RecordHeader tmpOCosRecord = RecordHeader.readFrom(tmpLenBuffer);
				if (tmpOCosRecord == null) {
					Log.w("ChocolateCache", "err cache data");
					return value;
				}

				// Comparing byte lengths first rejects most hash collisions and damaged headers
				// before the key is read.
				int nKeyLen = RecordHeader.getKeyBytes(key).length;
				if (tmpOCosRecord.keyLength != nKeyLen ||
						tmpOCosRecord.valueLength + tmpOCosRecord.descLength > 1024 * 1024 * 5 ||
						tmpOCosRecord.keyLength > 1024) {
					Log.w("ChocolateCache", "err cache data");
					return value;
				}

				slotOffset += 25;
				byte[] pTempc = tmpLenBuffer.array();
				bytes = fileChannel.read(
						ByteBuffer.wrap(pTempc, 0, tmpOCosRecord.keyLength),
						slotOffset);
				if (tmpOCosRecord.keyLength != bytes) {
					Log.w("ChocolateCache", "read cache key err");
					return value;
				}
				RecordHeader.setKey(tmpLenBuffer, tmpOCosRecord.keyLength, tmpOCosRecord);
				if (!key.equals(tmpOCosRecord.mKey)) {
					Log.w("ChocolateCache", "hash Conflict");
					return value;
				}
				byte[] valueBytes = new byte[tmpOCosRecord.valueLength];
				// A record stored without a description yields an empty array here.
				byte[] desTemp = new byte[tmpOCosRecord.descLength];

				slotOffset += tmpOCosRecord.keyLength;
				bytes = fileChannel.read(ByteBuffer.wrap(valueBytes), slotOffset);
				if (bytes != tmpOCosRecord.valueLength) {
					Log.w("ChocolateCache", "read data failed");
					return value;
				}

				slotOffset += tmpOCosRecord.valueLength;
				bytes = fileChannel.read(ByteBuffer.wrap(desTemp), slotOffset);
				if (bytes != tmpOCosRecord.descLength) {
					Log.w("ChocolateCache", "read description failed");
					return value;
				}
				value = new CacheValue();

				value.data = valueBytes;
				value.description = desTemp;

				// Entries loaded from index areas have 0 hits, so the count stored in the record
				// header is taken over on the first read.
				if (slot.hits == 0) {
					slot.hits = tmpOCosRecord.hits;
				}
				value.hitCount = slot.bumpHits();
				// The count is written back to the record header on every third read, up to 30
				// hits, which keeps disk writes rare.
				if (!frozen && slot.hits % 3 == 0) {
					if (slot.hits <= 30) {
						tmpOCosRecord.hits = slot.hits;
						tmpLenBuffer.position(999);
						RecordHeader.writeTo(tmpLenBuffer, tmpOCosRecord);
						tmpLenBuffer.position(999);
						fileChannel.write(tmpLenBuffer, slot.blockIndex * 128);
					}
				}
			} catch (IOException e) {
				Log.e("ChocolateCache", "read cache failed: " + e.getMessage());
				// a failed hit count update returns nothing, but still counts as a hit
				return null;
			} finally {
				bufferPool.release(tmpLenBuffer);
			}

			return value;
		} finally {
			// When the record will be re-inserted, the stats are reported after that write instead
			// of here.
			boolean reinsert = false;
			if (slot != null && shouldReinsert(slot) && value != null) {
				reinsert = true;
			} else {
				if (statsListener != null) {
					if (value != null) {
						long end = System.nanoTime();
						long cost = (end - start) / 1000000;
						statsListener.onReadTime(cost);
						statsListener.onRead(true);
					} else {
						statsListener.onRead(false);
					}
				}
			}
			lock.readLock().unlock();
			if (stale) {
				dropStale(key.hashCode(), subKey);
			}
			// writeRecord takes the write lock itself, which this thread could not do while it
			// held the read lock; the read is reported as a hit whether the re-insert succeeds or
			// not.
			if (reinsert) {
				writeRecord(key, subKey, value.data, value.description, true);
				try {
					lock.readLock().lock();
					if (statsListener != null && value != null) {
						long end = System.nanoTime();
						long cost = (end - start) / 1000000;
						statsListener.onReadTime(cost);
						statsListener.onRead(true);
					}
				} finally {
					lock.readLock().unlock();
				}
			}
		}
	}

	/**
	 * Same lookup as readValue without touching the file: true only for a live entry. A table
	 * found empty is removed afterwards through dropStale.
	 */
	public boolean contains(String key, int subKey) {
		boolean ret = false;
		boolean stale = false;
		try {
			lock.readLock().lock();
			if (closed) {
				return ret;
			}

			int oHashCode = key.hashCode();
			SparseArray<ItemIndex> evictTable = index.get(oHashCode);

			if (evictTable == null) {
				return ret;
			}

			if (evictTable.size() == 0) {
				stale = true;
				return ret;
			}

			ItemIndex slot = evictTable.get(subKey);
			// A removed or overwritten slot stays in the index, and isExpired treats it as gone,
			// as readValue does.
			if (slot != null && !isExpired(slot)) {
				ret = true;
			}
		} finally {
			lock.readLock().unlock();
			if (stale) {
				dropStale(key.hashCode(), subKey);
			}
		}
		return ret;
	}

	// Lookups share the read lock, and the index's SparseArrays are not safe to change beside
	// other readers, so an expired slot or an empty table that a lookup finds is dropped here
	// under the write lock, once the read lock is released, if it is still expired or empty.
	private void dropStale(int keyHash, int subKey) {
		try {
			lock.writeLock().lock();
			SparseArray<ItemIndex> evictTable = index.get(keyHash);
			if (evictTable == null) {
				return;
			}
			if (isExpired(evictTable.get(subKey))) {
				evictTable.remove(subKey);
			}
			if (evictTable.size() == 0) {
				index.remove(keyHash);
			}
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Removes the entry under subKey 0.
	 */
	public boolean remove(String key) {
		return remove(key, 0);
	}

	// Remove an object by writing an empty index entry for it, thus shadowing
	// it from loading the next time
	public boolean remove(String key, int subKey) {
		boolean ret = false;
		if (key == null) {
			return ret;
		}

		try {
			lock.writeLock().lock();
			if (!closed) {
				this.ensureFileOpen();
				long start = System.nanoTime();
				int oHashCode = key.hashCode();
				SparseArray<ItemIndex> oStatHashIndex = index.get(oHashCode);
				if (oStatHashIndex == null) {
					// A key that is not indexed counts as removed.
					return true;
				}
				ItemIndex orig = oStatHashIndex.get(subKey);
				if (orig == null) {
					return true;
				}

				// orig is the object held in the index, so zeroing totalSize makes isExpired treat
				// it as gone at once. The appended size-0 entry replaces older entries for the key
				// when the file is loaded again.
				orig.totalSize = 0;
				orig.generation = header.generation;
				ret = appendSlot(orig);

				if (ret) {
					if (statsListener != null) {
						long end = System.nanoTime();
						long cost = (end - start) / 1000000;
						// The size reported is 0, since it was cleared above.
						statsListener.onWrite(cost, orig.totalSize);
					}
				}
			}
		} finally {
			lock.writeLock().unlock();
		}
		return ret;

	}

	/**
	 * Guards index, header and file state: lookups share the read lock, while writes, removals,
	 * flushes and cleanup take the write lock.
	 */
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
}
