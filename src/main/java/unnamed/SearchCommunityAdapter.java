/*
 * setData swaps the rows and the keyword, with null turned into empty, then redraws. getView shows
 * each community name with the first occurrence of the keyword coloured red. It also gives the row
 * a fresh click listener that first reports the click to DSAgent and then hands the entity to the
 * listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.crowd.R;
import com.ralravik.customer.entity.CommunityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the community search: each name with the searched keyword marked in red; a tapped row
 * is handed to the OnSearchCommunityListener.
 */
public class SearchCommunityAdapter extends BaseAdapter {

    public Context context;
    public List<CommunityEntity> items = new ArrayList<>();
    /**
     * Kept non-null, including by setData, so getView can call length() and indexOf without a
     * check.
     */
    public String keyword = "";
    public OnSearchCommunityListener listener;

    public SearchCommunityAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CommunityEntity> data, String keyword) {
        this.items = data == null ? new ArrayList<CommunityEntity>() : data;
        this.keyword = keyword == null ? "" : keyword;
        notifyDataSetChanged();
    }

    public void setOnSearchCommunityListener(OnSearchCommunityListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CommunityEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_community, parent, false);
        }
        final CommunityEntity entity = getItem(position);
        // A missing name shows as an empty row, so SpannableString and indexOf always get a
        // string.
        String name = entity.getName() == null ? "" : entity.getName();
        SpannableString text = new SpannableString(name);
        // Only the first occurrence is marked, and the match is case-sensitive. An empty keyword
        // gives -1, because indexOf("") would return 0 and make an empty span. Example: name
        // "阳光花园" with keyword "花园" gives start 2 and a span from 2 to 4.
        int start = keyword.length() > 0 ? name.indexOf(keyword) : -1;
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps the colour to exactly the matched characters.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#E03236")), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) convertView.findViewById(R.id.tv_community_name)).setText(text);
        // Set again on each bind, so a recycled row reports the entity it now shows rather than
        // the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // listener is read at click time, so one set after the rows were bound still gets
                // clicks, and clicks with no listener set are only recorded.
                if (listener != null) {
                    listener.onCommunitySelected(entity);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the entity of the tapped row.
     */
    public interface OnSearchCommunityListener {
        void onCommunitySelected(CommunityEntity entity);
    }
}
