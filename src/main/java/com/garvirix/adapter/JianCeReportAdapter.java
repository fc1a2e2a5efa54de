/*
 * Fills a list of self-check rows, each showing a ZiJian's name, technical indicator and
 * assessment, and reuses row views through a ViewHolder kept in each view's tag. Tapping a name
 * cuts it at its first bracket or comma. It then looks that text up among the knowledge items held
 * by LoadProdDetailInfoService. On a match it stores the name through the application's editor and
 * shows the item's briefing in a popup; otherwise it shows a short toast.
 */
package com.garvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvirix.bean.KnowItem;
import com.garvirix.bean.ZiJian;
import com.garvirix.service.LoadProdDetailInfoService;
import com.garvirix.service.WedoApplication;
import com.garvirix.ssdsss.R;
import com.garvirix.ssdsss.XiangQingActivity;
import com.garvirix.utils.Exit4TwoBack;

import java.util.List;

// 自检指标//自检结论//自检动作
public class JianCeReportAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Public, and replaced wholesale by changeValues; getCount and getView read it directly, so it
     * must not be null.
     */
    public List<ZiJian> list;

    public JianCeReportAdapter(Context context, List<ZiJian> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list reference rather than copying items, then asks the list view to redraw with
     * the new rows.
     */
    public void changeValues(List<ZiJian> recordList) {
        this.list = recordList;
        notifyDataSetChanged();
    }

    private final class ViewHolder {
        public TextView zijianName;
        public TextView zijianHanliang;
        public TextView zijianDuo;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids shift whenever changeValues supplies a
        // different list.
        return position;
    }

    @SuppressWarnings("rawtypes")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // get a ViewHolder:
        ViewHolder vh;
        if (convertView == null) {
            // create a new "Holder" with subviews:
            vh = new ViewHolder();

            convertView = inflater.inflate(R.layout.zijian_item, null);
            vh.zijianName = (TextView) convertView.findViewById(R.id.zijianName);
            vh.zijianHanliang = (TextView) convertView.findViewById(R.id.zijianHanliang);
            vh.zijianDuo = (TextView) convertView.findViewById(R.id.zijianDuo);

            // hang onto this holder for future recyclage:
            convertView.setTag(vh);
        } else {
            // skip all the expensive inflation/findViewById and just get the holder
            vh = (ViewHolder) convertView.getTag();
        }
        // bind the data efficiently with the holder:
        vh.zijianName.setText(list.get(position).getName());
        // A new listener is attached on every bind, replacing the one from the row's earlier
        // position; it reads list only at click time.
        vh.zijianName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String name = list.get(position).getName();
                // Full-width brackets are tried first: "苯（Benzene）" splits into two parts, so the
                // name becomes "苯".
                if (name.indexOf("（") != -1 || name.indexOf("(") != -1) {
                    // 中文
                    String[] names = name.split("（");
                    // 英文
                    String[] names2 = name.split("\\(");
                    // 中文
                    if (names.length != 1) {
                        name = names[0];
                    }
                    // 英文
                    else {
                        // The full-width split found nothing, so the ASCII one applies: "Lead
                        // (Pb)" gives "Lead " with its trailing space kept, and that must still
                        // match a key exactly.
                        name = names2[0];
                    }
                } else {
                    // Commas follow the same rule but are checked only when there is no bracket:
                    // "铅，Pb" becomes "铅".
                    if (name.indexOf("，") != -1 || name.indexOf(",") != -1) {
                        String[] names = name.split("，");
                        String[] names2 = name.split(",");
                        if (names.length != 1) {
                            name = names[0];
                        } else {
                            name = names2[0];
                        }
                    }
                }
                // A click assumes the adapter was built with a XiangQingActivity as its context;
                // any other context fails this cast.
                XiangQingActivity xiangqing = (XiangQingActivity) context;

                List<KnowItem> knowItemList = LoadProdDetailInfoService
                        .getInstance().knowItemList;
                int size = knowItemList.size();
                // Linear scan where the first keyword equal to the cut name wins, so later
                // duplicate keywords are never shown.
                for (int i = 0; i < size; i++) {
                    String key = knowItemList.get(i).getKeyWork();
                    // 说明找到了
                    if (key.equals(name)) {
                        // Records the matched name under "knowitem_name" before the popup shows
                        // that item's briefing.
                        WedoApplication.editor.putString("knowitem_name", name)
                                .commit();
                        Exit4TwoBack.showPopUp(xiangqing, v,
                                knowItemList.get(i).getBriefing());
                        return;
                    }
                }

                // Reached only when no keyword matched, which includes an empty knowledge list.
                Toast.makeText(context, "抱歉! 暂无简介", Toast.LENGTH_SHORT)
                        .show();

            }

        });

        vh.zijianHanliang.setText(list.get(position).getTechIndicator());
        vh.zijianDuo.setText(list.get(position).getAssessment());
        return convertView;
    }


}
