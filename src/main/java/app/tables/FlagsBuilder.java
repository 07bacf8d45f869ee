/*
 * Builds a five-slot table of two offsets, two booleans and one plain int in a TableBuilder.
 * createTable opens the table, fills every slot and closes it, returning the finished table's
 * offset.
 */
package app.tables;

import app.buffers.TableBuilder;
import com.google.flatbuffers.Table;

public final class FlagsBuilder extends Table {

	public static void addFirstInt(TableBuilder builder, int firstInt) { builder.addOffset(0, firstInt, 0); }
	public static void addFirstFlag(TableBuilder builder, boolean firstFlag) { builder.addBoolean(1, firstFlag, false); }
	public static void addSecondInt(TableBuilder builder, int secondInt) { builder.addOffset(3, secondInt, 0); }
	public static void addSecondFlag(TableBuilder builder, boolean secondFlag) { builder.addBoolean(2, secondFlag, false); }
	public static void addThirdInt(TableBuilder builder, int thirdInt) { builder.addInt(4, thirdInt, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	/**
	 * The parameters do not follow slot order: firstFlag is slot 1, secondFlag slot 2 and
	 * secondInt slot 3. firstInt and secondInt go through addOffset, while thirdInt goes through
	 * addInt.
	 */
	public static int createTable(TableBuilder builder,
						  int firstInt,
						  boolean firstFlag,
						  boolean secondFlag,
						  int secondInt,
						  int thirdInt) {
		builder.startTable(5);
		FlagsBuilder.addThirdInt(builder, thirdInt);
		FlagsBuilder.addSecondInt(builder, secondInt);
		FlagsBuilder.addFirstInt(builder, firstInt);
		FlagsBuilder.addSecondFlag(builder, secondFlag);
		FlagsBuilder.addFirstFlag(builder, firstFlag);
		return FlagsBuilder.endTable(builder);
	}
}
