package com.misarel.gsp.android.dc.utils.walle;

import android.content.Context;

import com.misarel.hei.android.utils.HeLog;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

// Reads id-value pairs from the APK Signing Block, which sits right before the ZIP central
// directory: uint64 size, pairs (uint64 length, uint32 id, value), uint64 size, 16-byte magic.
public class ChannelReader {

    private static final String TAG = "[ChannelReader] ";

    // Walle's channel payload.
    public static final int CHANNEL_BLOCK_ID = 0x71777777;
    // No ids are given for these; they are chosen next to Walle's.
    public static final int BYTEDANCE_BLOCK_ID = 0x71777778;
    public static final int TENCENT_BLOCK_ID = 0x71777779;
    public static final int BILIGAME_BLOCK_ID = 0x7177777a;

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    public static File getBaseFile(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        return sourceDir == null ? null : new File(sourceDir);
    }

    public static String getRaw(File file) {
        return readValue(file, CHANNEL_BLOCK_ID);
    }

    public static String getByteDanceRaw(File file) {
        return readValue(file, BYTEDANCE_BLOCK_ID);
    }

    public static String getTencentRaw(File file) {
        return readValue(file, TENCENT_BLOCK_ID);
    }

    public static String getBiliGameJson(Context context) {
        return readValue(getBaseFile(context), BILIGAME_BLOCK_ID);
    }

    // Value of one id in the block as UTF-8, or null when the file, the block or the id is missing.
    private static String readValue(File file, int id) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            FileChannel channel = raf.getChannel();
            long fileSize = channel.size();
            // End of central directory: 22 bytes plus a comment of up to 65535 bytes.
            int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
            ByteBuffer tail = read(channel, fileSize - tailSize, tailSize);
            int eocd = -1;
            for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
                if (tail.getInt(i) == EOCD_SIGNATURE && (tail.getShort(i + 20) & 0xffff) == tailSize - i - EOCD_MIN_SIZE) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long cdOffset = tail.getInt(eocd + 16) & 0xffffffffL;
            ByteBuffer footer = cdOffset < 32 ? null : read(channel, cdOffset - 24, 24);
            if (footer == null || footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                return null;
            }
            // The size counts everything after the leading size field: the pairs, the size again
            // and the magic.
            long blockSize = footer.getLong(0);
            if (blockSize < 24 || blockSize + 8 > cdOffset) {
                return null;
            }
            ByteBuffer pairs = read(channel, cdOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (pairId == id) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        } catch (IOException e) {
            HeLog.e(TAG, "读取APK签名块失败", e);
            return null;
        }
    }

    private static ByteBuffer read(FileChannel channel, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new EOFException();
            }
        }
        buffer.flip();
        return buffer;
    }
}
