/*
 * Part of the stand-in for the SDK's backends (see BackendStandIn): the analytics upload endpoints.
 * It reads an upload the way the analytics server would (raw-deflated frame, FlatBuffers headers,
 * payloads XORed with 0x7F, event values as base64 of raw-deflated JSON), keeps what it read, and
 * answers with the reply frame the SDK parses: a result code computed from the frame's checks,
 * and the server's upload settings.
 */
package backend;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class AnalyticsBackend {

    /** One event of an upload. */
    public static final class Event {
        public String module;
        public int id;
        public long time;
        /** The event's parameters as JSON text. */
        public String params;
    }

    /** What an upload carried. */
    public static final class Upload {
        public String packageName;
        public int versionCode;
        public byte flags;
        public String batchName;
        public final List<Event> events = new ArrayList<>();
        public final Map<String, String> states = new LinkedHashMap<>();
        /** 0 when the frame's checks pass. */
        public int code;
    }

    /** The server's upload settings, sent back with every good upload. */
    public static volatile int maxEventCount = 30;
    public static volatile int nextDayPercent = 80;
    public static volatile boolean uploadInnerEvents = true;
    public static volatile boolean extendedParameters = false;
    public static volatile boolean screenCount = false;

    private AnalyticsBackend() {
    }

    static void install(BackendStandIn standIn) {
        standIn.route("/v5/r/w", AnalyticsBackend::answer);
        standIn.route("/v5/s/w", AnalyticsBackend::answer);
    }

    /** The upload a request carried, once it was read. */
    public static Upload upload(BackendStandIn.Exchange exchange) {
        return (Upload) exchange.decoded;
    }

    private static byte[] answer(BackendStandIn.Exchange exchange) throws IOException {
        Upload upload = read(exchange.body);
        exchange.decoded = upload;
        return BackendStandIn.frame((byte) 8, (byte) 0x7F, reply(upload.code));
    }

    static Upload read(byte[] request) throws IOException {
        Upload upload = new Upload();
        Inflater inflater = new Inflater(true);
        DataInputStream in = new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(request), inflater));
        byte[] frame;
        try {
            frame = in.readAllBytes();
        } finally {
            inflater.end();
        }
        in = new DataInputStream(new ByteArrayInputStream(frame));
        int version = in.readByte();
        in.readByte();
        int length = in.readInt();
        int bodyCrc = in.readInt();
        int packageCrc = in.readInt();
        upload.versionCode = in.readInt();
        upload.flags = in.readByte();
        int nameLength = frame.length - 23 - length;
        byte[] name = new byte[nameLength];
        in.readFully(name);
        upload.batchName = new String(name, StandardCharsets.ISO_8859_1);
        in.readInt();
        byte[] body = new byte[length];
        in.readFully(body);
        CRC32 crc = new CRC32();
        crc.update(body);
        upload.code = version == 8 && (int) crc.getValue() == bodyCrc ? 0 : 1;

        ByteBuffer bb = ByteBuffer.wrap(body).order(ByteOrder.BIG_ENDIAN);
        byte[] keys = section(bb);
        byte[] header = section(bb);
        section(bb);
        int payloadStart = bb.position();

        ByteBuffer hb = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        upload.packageName = string(hb, root(hb), 1);
        crc.reset();
        crc.update(String.valueOf(upload.packageName).getBytes(StandardCharsets.UTF_8));
        if ((int) crc.getValue() != packageCrc) {
            upload.code = 1;
        }

        ByteBuffer kb = ByteBuffer.wrap(keys).order(ByteOrder.LITTLE_ENDIAN);
        for (int entry : vector(kb, root(kb), 1)) {
            String payloadName = string(kb, entry, 0);
            int start = integer(kb, entry, 1);
            int size = integer(kb, entry, 2);
            boolean encrypted = field(kb, entry, 3) != 0 && kb.get(entry + field(kb, entry, 3)) != 0;
            if (encrypted) {
                continue;
            }
            byte[] payload = new byte[size];
            System.arraycopy(body, payloadStart + start, payload, 0, size);
            payload = BackendStandIn.xor(payload, (byte) 0x7F);
            if (size == 0) {
                continue;
            }
            ByteBuffer pb = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
            if ("ALEX_STATES".equals(payloadName)) {
                for (int pair : vector(pb, root(pb), 0)) {
                    upload.states.put(string(pb, pair, 0), string(pb, pair, 1));
                }
            } else {
                for (int record : vector(pb, root(pb), 0)) {
                    Event event = new Event();
                    event.id = Integer.parseInt(string(pb, record, 0));
                    event.params = params(string(pb, record, 1));
                    int t = field(pb, record, 2);
                    event.time = t != 0 ? pb.getLong(record + t) : 0;
                    event.module = string(pb, record, 9);
                    upload.events.add(event);
                }
            }
        }
        return upload;
    }

    private static String params(String value) throws IOException {
        Inflater inflater = new Inflater(true);
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(value)), inflater)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            inflater.end();
        }
    }

    private static byte[] section(ByteBuffer bb) {
        byte[] bytes = new byte[bb.getInt()];
        bb.get(bytes);
        return bytes;
    }

    private static int root(ByteBuffer bb) {
        return bb.getInt(0);
    }

    /** Offset of a field within its table, or 0 when absent. */
    private static int field(ByteBuffer bb, int table, int slot) {
        int vtable = table - bb.getInt(table);
        int at = 4 + 2 * slot;
        return at < bb.getShort(vtable) ? bb.getShort(vtable + at) : 0;
    }

    private static int integer(ByteBuffer bb, int table, int slot) {
        int o = field(bb, table, slot);
        return o != 0 ? bb.getInt(table + o) : 0;
    }

    private static String string(ByteBuffer bb, int table, int slot) {
        int o = field(bb, table, slot);
        if (o == 0) {
            return null;
        }
        int at = table + o;
        at += bb.getInt(at);
        byte[] bytes = new byte[bb.getInt(at)];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bb.get(at + 4 + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** The tables a vector field refers to. */
    private static int[] vector(ByteBuffer bb, int table, int slot) {
        int o = field(bb, table, slot);
        if (o == 0) {
            return new int[0];
        }
        int at = table + o;
        at += bb.getInt(at);
        int[] items = new int[bb.getInt(at)];
        for (int i = 0; i < items.length; i++) {
            int element = at + 4 + 4 * i;
            items[i] = element + bb.getInt(element);
        }
        return items;
    }

    /** The reply table: the code, and with code 0 the settings. */
    static byte[] reply(int code) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int status = 0;
        if (code == 0) {
            builder.startTable(6);
            builder.addInt(2, nextDayPercent, 0);
            builder.addInt(1, maxEventCount, 0);
            builder.addBoolean(5, screenCount, false);
            builder.addBoolean(4, extendedParameters, false);
            builder.addBoolean(3, uploadInnerEvents, false);
            builder.addBoolean(0, true, false);
            status = builder.endTable();
        }
        builder.startTable(5);
        if (code == 0) {
            builder.addOffset(4, status, 0);
        }
        builder.addInt(1, code, 0);
        builder.addByte(3, (byte) (code == 0 ? 1 : 0), 0);
        builder.finish(builder.endTable());
        return builder.sizedByteArray();
    }
}
