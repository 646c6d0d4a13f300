/*
 * A list adapter backed by items. setData swaps the list and redraws, and getView fills each row
 * with the question and answer of the entity at its position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralravik.crowd.R;
import com.ralravik.crowd.entity.AuthenticTrainingQuestionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the certification/training question list: each question with its answer below.
 */
public class QuestionAdapter extends BaseAdapter {

    public Context context;
    /**
     * Starts empty so getCount works before setData. setData keeps the caller's list itself, not a
     * copy, and a null argument becomes an empty list.
     */
    public List<AuthenticTrainingQuestionEntity> items = new ArrayList<>();

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AuthenticTrainingQuestionEntity> data) {
        items = data == null ? new ArrayList<AuthenticTrainingQuestionEntity>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AuthenticTrainingQuestionEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids don't follow an entry after setData reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given. attachToRoot is false, so the list view
            // adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_authentic_question, parent, false);
        }
        AuthenticTrainingQuestionEntity item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_question)).setText(item.getQuestion());
        ((TextView) convertView.findViewById(R.id.tv_answer)).setText(item.getAnswer());
        return convertView;
    }
}
