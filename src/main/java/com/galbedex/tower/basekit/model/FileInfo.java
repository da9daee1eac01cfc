/*
 * Describes a downloadable file entry: its id, name, size, version and download location, plus the
 * board, product and owner name it belongs to. The inherited brief texts start out null.
 */
package com.galbedex.tower.basekit.model;

public final class FileInfo extends OnlineInfo {
    private String download;
    private String id;
    private String name;
    private long size;
    private String version;

    private String productName;
    /**
     * Held as text, unlike the numeric IDs in BoardIdEnum, so comparing the two needs a
     * conversion.
     */
    private String boardId;
    private String belongName;

    /**
     * Parameter order differs from field order: download follows version, and belongName comes
     * before boardId and productName. Seven of the eight parameters are String, so a swapped
     * argument still compiles.
     */
    public FileInfo(String id, String name, long size, String version, String download, String belongName, String boardId, String productName) {
        // Passing null for both leaves brief and briefEn null until their setters are called.
        super(null, null);
        this.id = id;
        this.name = name;
        this.size = size;
        this.version = version;
        this.download = download;
        this.belongName = belongName;
        this.boardId = boardId;
        this.productName = productName;
    }

    public final String getBelongName() {
        return this.belongName;
    }

    public final String getBoardId() {
        return this.boardId;
    }

    public final String getDownload() {
        return this.download;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final long getSize() {
        return this.size;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setBelongName(String belongName) {
        this.belongName = belongName;
    }

    public final void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public final void setDownload(String download) {
        this.download = download;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setVersion(String version) {
        this.version = version;
    }
}
