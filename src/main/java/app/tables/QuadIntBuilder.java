/*
 * Builds a four-slot table in which every slot is an offset. createTable opens it with
 * startTable(4), adds slots 3 down to 0 and closes it, returning the table offset.
 */
package app.tables;

import app.buffers.TableBuilder;
import com.google.flatbuffers.Table;

public final class QuadIntBuilder extends Table {

	public static void addConfig(TableBuilder builder, int config) { builder.addOffset(0, config, 0); }
	public static void addInfo(TableBuilder builder, int info) { builder.addOffset(1, info, 0); }
	public static void addOptions(TableBuilder builder, int options) { builder.addOffset(2, options, 0); }
	public static void addBody(TableBuilder builder, int body) { builder.addOffset(3, body, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	/**
	 * All four arguments are offsets, so the referenced objects must already be finished in the
	 * same builder before this call opens the table.
	 */
	public static int createTable(TableBuilder builder,
						  int config,
						  int info,
						  int options,
						  int body) {
		builder.startTable(4);
		QuadIntBuilder.addBody(builder, body);
		QuadIntBuilder.addOptions(builder, options);
		QuadIntBuilder.addInfo(builder, info);
		QuadIntBuilder.addConfig(builder, config);
		return QuadIntBuilder.endTable(builder);
	}
}
