/*
 * Reads six fields of a table that must be positioned from outside, since it declares no wrap
 * method. The boolean getters treat any nonzero byte as true, and an absent field reads as false
 * or 0.
 */
package app.tables;

import com.google.flatbuffers.Table;

public final class StatusTable extends Table {
	public boolean getActive() { int o = __offset(4); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
	public int getMaxEventCountForUpload() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
	public int getApproachNextDayUploadStrategyPercent() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
	public boolean isUploadInnerEventEnabled() { int o = __offset(10); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
	public boolean isUploadExtendedBasicParametersEnabled() { int o = __offset(12); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
	public boolean isScreenOnOrOffCountDotEnabled() { int o = __offset(14); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
}
