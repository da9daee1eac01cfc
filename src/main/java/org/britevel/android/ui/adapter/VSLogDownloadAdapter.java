/*
 * Binds log entries to rows of a download list. Each row shows the entry's name, a size label in
 * parentheses, and either a download icon or a pair of send and delete icons. The choice of icons
 * is remade on every bind by comparing the length of the local download file with the entry's
 * size. The local length is also written back into the entry's downloadedSize, so the entry is
 * updated as a side effect of binding.
 */
package org.britevel.android.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import app.tower.support.FileUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raltatix.services.android.lib.drone.property.DALogEntry;
import com.galbedex.fly.R;

import java.io.File;

public final class VSLogDownloadAdapter extends BaseQuickAdapter<DALogEntry, BaseViewHolder> {

    public VSLogDownloadAdapter() {
        // Starts with no data; entries are supplied to the adapter afterwards.
        super(R.layout.fragment_drawerlayout_vehicle_set_log_download_item, null);
    }

    @Override
    public void convert(final BaseViewHolder helper, final DALogEntry item) {
        helper.setText(R.id.item_name_tv, item.getName());

        StringBuilder sbSize = new StringBuilder();
        sbSize.append('(');
        // The size label is built once and cached in item.sizeLabel, so later binds of the same entry skip
        // the formatting.
        if (TextUtils.isEmpty(item.sizeLabel)) {
            long size = item.size;
            StringBuilder sizeText = new StringBuilder();
            // Each branch divides by the largest unit below the size and formats the result with
            // SIZE_FORMAT. For example, 500 gives "500B", and 1536 formats 1.5 followed by "kB".
            if (size < 1024L) {
                sizeText.append(item.size).append("B");
            } else if (size < 1024 * 1024L) {
                sizeText.append(DALogEntry.SIZE_FORMAT.format(item.size / 1024d))
                        .append("kB");
            } else if (size < 1024 * 1024 * 1024L) {
                sizeText.append(DALogEntry.SIZE_FORMAT.format(item.size / 1048576d))
                        .append("MB");
            } else if (size < 1024L * 1024 * 1024 * 1024) {
                sizeText.append(DALogEntry.SIZE_FORMAT.format(item.size / 1073741824d))
                        .append("GB");
            } else {
                sizeText.append(DALogEntry.SIZE_FORMAT.format(item.size / 1099511627776d))
                        .append("TB");
            }
            item.sizeLabel = sizeText.toString();
        }
        sbSize.append(item.sizeLabel).append(')');
        helper.setText(R.id.item_size_tv, sbSize.toString());

        View loadIv = helper.getView(R.id.item_load_iv);
        View sendIv = helper.getView(R.id.item_send_iv);
        View deleteIv = helper.getView(R.id.item_delete_iv);
        // A file that does not exist leaves localSize at 0, which counts as nothing downloaded.
        File file = FileUtils.getDownloadLogFile(item.getFileName());
        boolean isDownloading;
        long localSize = 0;
        if(file.exists()){
            localSize = file.length();
        }
        item.downloadedSize = localSize;
        // Despite its name, this flag means the download is complete, since the local length
        // equals the entry's size. A partial file shows the download icon. An entry of size 0 with
        // no local file counts as complete, because 0 equals 0.
        isDownloading = localSize == item.size;
        if (isDownloading) {
            loadIv.setVisibility(View.GONE);
            sendIv.setVisibility(View.VISIBLE);
            deleteIv.setVisibility(View.VISIBLE);
        } else {
            loadIv.setVisibility(View.VISIBLE);
            sendIv.setVisibility(View.GONE);
            deleteIv.setVisibility(View.GONE);
        }
    }

    // Item clicks are not forwarded to the item click listener.
    @Override
    public void setOnItemClick(View v, int position) {
    }
}
