package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class QuadIntBuilder extends EventEncoderBase {

	public static void addConfig(BufferTable builder, int config) { builder.addInt(0, config, 0); }
	public static void addInfo(BufferTable builder, int info) { builder.addInt(1, info, 0); }
	public static void addOptions(BufferTable builder, int options) { builder.addInt(2, options, 0); }
	public static void addBody(BufferTable builder, int body) { builder.addInt(3, body, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
	}
	public static int createTable(BufferTable builder,
						  int config,
						  int info,
						  int options,
						  int body) {
		builder.startObject(4);
		QuadIntBuilder.addBody(builder, body);
		QuadIntBuilder.addOptions(builder, options);
		QuadIntBuilder.addInfo(builder, info);
		QuadIntBuilder.addConfig(builder, config);
		return QuadIntBuilder.endTable(builder);
	}
}
