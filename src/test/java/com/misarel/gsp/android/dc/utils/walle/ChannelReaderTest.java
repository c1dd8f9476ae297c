/*
 * Tests ChannelReader against APKs built in memory. The apk helper is also the fixture
 * GspMetaInfoTest uses to plant channel data and an asset config.
 */
package com.misarel.gsp.android.dc.utils.walle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelReaderTest {

    // A zip whose assets turn the simulator check off, with a signing block of the given pairs.
    public static File apk(String name, Object... idValues) throws IOException {
        // The zip holds only the config asset that switches the simulator check off.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("assets/he_basic_config.properties"));
        out.write("gsp_android_simulator_switch=false".getBytes());
        out.close();
        byte[] z = zip.toByteArray();
        // Without a zip comment, the end-of-central-directory record is the last 22 bytes, and its
        // central-directory offset field sits at record offset 16, which is z.length - 6.
        int cd = ByteBuffer.wrap(z).order(ByteOrder.LITTLE_ENDIAN).getInt(z.length - 6);
        // Local entries are copied up to the central directory; the spare 1024 bytes hold the
        // block.
        ByteBuffer apk = ByteBuffer.allocate(z.length + 1024).order(ByteOrder.LITTLE_ENDIAN).put(z, 0, cd);
        // Skips the block's leading 8-byte size, which is written later.
        apk.position(cd + 8);
        for (int i = 0; i < idValues.length; i += 2) {
            byte[] value = ((String) idValues[i + 1]).getBytes("UTF-8");
            // Each pair is an 8-byte length covering the 4-byte id plus the value, then the id and
            // the value; "ch2" gives a length of 7.
            apk.putLong(4 + value.length).putInt((Integer) idValues[i]).put(value);
        }
        // The size excludes the leading size field but counts the pairs, the trailing 8-byte size
        // and the 16-byte magic: (position - cd) - 8 + 8 + 16.
        long size = apk.position() - cd + 16;
        // No pairs, no block: the central directory goes back to cd.
        apk.putLong(size).put("APK Sig Block 42".getBytes()).putLong(cd, size).position(idValues.length > 0 ? apk.position() : cd);
        int newCd = apk.position();
        // Appends the central directory and end record, then patches the end record's offset to
        // the new central-directory start.
        apk.put(z, cd, z.length - cd).putInt(apk.position() - 6, newCd);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".apk");
        // Only the written bytes are saved, not the spare capacity.
        Files.write(file.toPath(), Arrays.copyOf(apk.array(), apk.position()));
        return file;
    }

    @Test
    public void readsTheIdValuePairsOfTheSigningBlock() throws Exception {
        // Three blocks are read back by their ids, and an APK without a block gives null.
        File signed = apk("signed", ChannelReader.CHANNEL_BLOCK_ID, "ch1,,sub1,tr1",
                ChannelReader.BYTEDANCE_BLOCK_ID, "tt1", ChannelReader.TENCENT_BLOCK_ID, "gdt1");
        assertEquals("ch1,,sub1,tr1 tt1 gdt1 null", ChannelReader.getRaw(signed) + " "
                + ChannelReader.getByteDanceRaw(signed) + " " + ChannelReader.getTencentRaw(signed) + " "
                + ChannelReader.getRaw(apk("plain")));
    }
}
