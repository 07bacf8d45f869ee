package app.db;

/**
 * One consent record: a feature id, a data id and its status, with the times it was changed and
 * uploaded and whether it was uploaded (1).
 */
public class UploadRecord {

    public String featureId;
    public String dataId;
    public int status;
    public long updateTime;
    public long uploadTime;
    /**
     * 1 once uploaded. The int default of 0 stands until then.
     */
    public int uploadFlag;

    /**
     * This constructor leaves status, both times and the upload flag at 0.
     */
    public UploadRecord(String featureId, String dataId) {
        this.featureId = featureId;
        this.dataId = dataId;
    }

    public UploadRecord(String featureId, String dataId, int status) {
        this(featureId, dataId);
        this.status = status;
    }

    @Override
    public String toString() {
        return featureId + "/" + dataId + ":" + status;
    }
}
