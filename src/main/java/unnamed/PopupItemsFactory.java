package unnamed;

import com.ralravik.common.entity.CommPopWindowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the customer detail's action popup: edit, add demand and, for a customer the broker may
 * act on (cooperate), delete. Their positions are the ones the detail screen handles.
 */
public class PopupItemsFactory {

    public static List<CommPopWindowBean> buildItems(boolean cooperate) {
        List<CommPopWindowBean> items = new ArrayList<>();
        items.add(new CommPopWindowBean(0, "编辑客户"));
        items.add(new CommPopWindowBean(0, "添加需求"));
        if (cooperate) {
            items.add(new CommPopWindowBean(0, "删除客户"));
        }
        return items;
    }
}
