// Stand-in server (stubs/server): the little-video SDK's media files on its play host (/media/<video_id>.mp4),
// which the play addresses name.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The clip of a video of data/littlevideo_videos.txt, or 404: an MP4 (H.264 baseline) of one 16x16 frame
 * of one colour, which the path decides (as PicEndpoint's), lasting the video's duration_s. The frame is
 * one I_PCM macroblock, so no encoder is needed.
 */
final class LittleVideoMediaEndpoint extends FileEndpoint {

    private static final int SIZE = 16;
    private static final int TIMESCALE = 1000;

    LittleVideoMediaEndpoint() {
        super("video/mp4");
    }

    @Override
    byte[] file(String path, String name, Map<String, String> query) throws IOException {
        String[] video = name.endsWith(".mp4") ? LittleVideoData.video(name.substring(0, name.length() - 4)) : null;
        return video == null ? null : clip(path.hashCode() & 0xFFFFFF, Integer.parseInt(video[5]) * TIMESCALE);
    }

    /** The MP4 of one frame of the RGB colour, lasting duration (ms). */
    static byte[] clip(int rgb, int duration) throws IOException {
        byte[] sps = nal(0x67, new Bits().u(66, 8).u(0xC0, 8).u(10, 8).ue(0).ue(0).ue(2).ue(1).u(0, 1)
                .ue(0).ue(0).u(1, 1).u(1, 1).u(0, 1).u(0, 1).trailing());
        byte[] pps = nal(0x68, new Bits().ue(0).ue(0).u(0, 1).u(0, 1).ue(0).ue(0).ue(0).u(0, 1).u(0, 2)
                .se(0).se(0).se(0).u(0, 1).u(0, 1).u(0, 1).trailing());
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        // BT.601 limited range, so no sample is 0 (and needs no emulation prevention)
        int y = 16 + (66 * r + 129 * g + 25 * b + 128 >> 8);
        int cb = 128 + (-38 * r - 74 * g + 112 * b + 128 >> 8);
        int cr = 128 + (112 * r - 94 * g - 18 * b + 128 >> 8);
        // IDR slice: first_mb 0, type I (7), pps 0, frame_num 0, idr_pic_id 0, marking 0 0, qp delta 0;
        // one macroblock I_PCM (mb_type 25), aligned, then its samples
        Bits slice = new Bits().ue(0).ue(7).ue(0).u(0, 4).ue(0).u(0, 1).u(0, 1).se(0).ue(25).align();
        for (int i = 0; i < SIZE * SIZE; i++) {
            slice.u(y, 8);
        }
        for (int i = 0; i < SIZE * SIZE / 4; i++) {
            slice.u(cb, 8);
        }
        for (int i = 0; i < SIZE * SIZE / 4; i++) {
            slice.u(cr, 8);
        }
        byte[] frame = nal(0x65, slice.trailing());
        byte[] sample = new Box().u32(frame.length).bytes(frame).data();

        byte[] ftyp = new Box().str("isom").u32(0x200).str("isom").str("iso2").str("avc1").str("mp41").box("ftyp");
        byte[] moov = moov(sps, pps, sample.length, 0, duration);
        moov = moov(sps, pps, sample.length, ftyp.length + moov.length + 8, duration);
        return new Box().bytes(ftyp).bytes(moov).bytes(new Box().bytes(sample).box("mdat")).data();
    }

    private static byte[] moov(byte[] sps, byte[] pps, int sampleSize, int offset, int duration) throws IOException {
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        Box mvhd = new Box().u32(0).u32(0).u32(0).u32(TIMESCALE).u32(duration).u32(0x10000).u16(0x100).zeros(10);
        Box tkhd = new Box().u32(3).u32(0).u32(0).u32(1).u32(0).u32(duration).zeros(8).u16(0).u16(0).u16(0).u16(0);
        for (int m : matrix) {
            mvhd.u32(m);
            tkhd.u32(m);
        }
        mvhd.zeros(24).u32(2);
        tkhd.u32(SIZE << 16).u32(SIZE << 16);
        byte[] avcC = new Box().u8(1).u8(66).u8(0xC0).u8(10).u8(0xFF).u8(0xE1).u16(sps.length).bytes(sps)
                .u8(1).u16(pps.length).bytes(pps).box("avcC");
        byte[] avc1 = new Box().zeros(6).u16(1).zeros(16).u16(SIZE).u16(SIZE).u32(0x480000).u32(0x480000).u32(0)
                .u16(1).zeros(32).u16(0x18).u16(0xFFFF).bytes(avcC).box("avc1");
        byte[] stbl = new Box()
                .bytes(new Box().u32(0).u32(1).bytes(avc1).box("stsd"))
                .bytes(new Box().u32(0).u32(1).u32(1).u32(duration).box("stts"))
                .bytes(new Box().u32(0).u32(1).u32(1).u32(1).u32(1).box("stsc"))
                .bytes(new Box().u32(0).u32(0).u32(1).u32(sampleSize).box("stsz"))
                .bytes(new Box().u32(0).u32(1).u32(offset).box("stco")).box("stbl");
        byte[] minf = new Box().bytes(new Box().u32(1).zeros(8).box("vmhd"))
                .bytes(new Box().bytes(new Box().u32(0).u32(1).bytes(new Box().u32(1).box("url ")).box("dref")).box("dinf"))
                .bytes(stbl).box("minf");
        byte[] mdia = new Box().bytes(new Box().u32(0).u32(0).u32(0).u32(TIMESCALE).u32(duration).u16(0x55C4).u16(0).box("mdhd"))
                .bytes(new Box().u32(0).u32(0).str("vide").zeros(12).str("VideoHandler").u8(0).box("hdlr"))
                .bytes(minf).box("mdia");
        byte[] trak = new Box().bytes(tkhd.box("tkhd")).bytes(mdia).box("trak");
        return new Box().bytes(mvhd.box("mvhd")).bytes(trak).box("moov");
    }

    /** A NAL unit of the header byte and the RBSP, with emulation prevention. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte b : rbsp) {
            if (zeros >= 2 && (b & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    /** An H.264 RBSP, written bit by bit. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int value, int bits) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int bits = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(0, bits - 1).u(value + 1, bits);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            return count == 0 ? this : u(0, 8 - count);
        }

        byte[] trailing() {
            u(1, 1).align();
            return out.toByteArray();
        }
    }

    /** An MP4 box's content, written big-endian. */
    private static final class Box {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(bytes);

        Box u8(int v) throws IOException {
            out.writeByte(v);
            return this;
        }

        Box u16(int v) throws IOException {
            out.writeShort(v);
            return this;
        }

        Box u32(int v) throws IOException {
            out.writeInt(v);
            return this;
        }

        Box zeros(int n) throws IOException {
            out.write(new byte[n]);
            return this;
        }

        Box str(String s) throws IOException {
            out.write(s.getBytes(StandardCharsets.US_ASCII));
            return this;
        }

        Box bytes(byte[] b) throws IOException {
            out.write(b);
            return this;
        }

        byte[] data() {
            return bytes.toByteArray();
        }

        /** The box of this content and type. */
        byte[] box(String type) throws IOException {
            return new Box().u32(bytes.size() + 8).str(type).bytes(data()).data();
        }
    }
}
