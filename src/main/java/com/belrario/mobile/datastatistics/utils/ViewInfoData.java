/*
 * Builds a statistics record for a tapped view: its page id, a structural path from the top view
 * down to it, the adapter positions of any lists on the way, and its visible text. It also holds
 * the latest selection result in one static slot. collect walks up the parent chain once,
 * prepending one segment per level, then appends the id name. It then fills the text by a
 * recursive walk over visible TextViews.
 */
package com.belrario.mobile.datastatistics.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.marquee.Navigator;
import com.belrario.mobile.datastatistics.marquee.ViewInfoEntity;

/**
 * 控件统计信息的采集，以及圈选结果的暂存
 */
public class ViewInfoData {
    /**
     * The single stored selection result, shared by every caller; it is null until
     * setViewInfoEntity is first called, and each later call replaces it.
     */
    private static ViewInfoEntity viewInfoEntity;

    /**
     * 最近一次圈选的结果
     */
    public static ViewInfoEntity getViewInfoEntity() {
        return viewInfoEntity;
    }

    public static void setViewInfoEntity(ViewInfoEntity entity) {
        viewInfoEntity = entity;
    }

    /**
     * 采集控件所在页面、路径（各层“类名[序号]”，列表项的序号记作 -，位置另记在 position 里，
     * 有 id 时末尾加 #id 名）和文字
     */
    public static ViewInfoEntity collect(View view) {
        ViewInfoEntity entity = new ViewInfoEntity();
        entity.page = Navigator.getPageId(view);
        StringBuilder path = new StringBuilder();
        View child = view;
        ViewParent parent = view.getParent();
        // Climbs until the parent is no longer a ViewGroup (such as the view root), so the last
        // child reached is the top view whose bare class name starts the path.
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            String index;
            // Inside an AdapterView or RecyclerView the child index changes with scrolling and
            // recycling, so the index is written as "-" and the adapter position is kept instead;
            // add(0, ...) orders positions outermost first, matching the path.
            if (group instanceof AdapterView) {
                index = "-";
                entity.position.add(0, String.valueOf(((AdapterView<?>) group).getPositionForView(child)));
            } else if (group instanceof RecyclerView) {
                index = "-";
                entity.position.add(0, String.valueOf(((RecyclerView) group).getChildAdapterPosition(child)));
            } else {
                index = String.valueOf(group.indexOfChild(child));
            }
            // Prepending makes the path read from top to leaf: a TextView at index 2 of a
            // LinearLayout at index 0 of a top FrameLayout gives "/TextView[2]", then
            // "/LinearLayout[0]/TextView[2]", then "FrameLayout/LinearLayout[0]/TextView[2]".
            path.insert(0, "/" + child.getClass().getSimpleName() + "[" + index + "]");
            child = group;
            parent = group.getParent();
        }
        path.insert(0, child.getClass().getSimpleName());
        // getResourceEntryName throws for ids that are not resource entries (for example generated
        // ids); the catch then leaves the "#name" suffix off and keeps the path.
        if (view.getId() != View.NO_ID) {
            try {
                path.append('#').append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignore) {
            }
        }
        entity.path = path.toString();
        entity.obj = getText(view);
        return entity;
    }

    /**
     * TextView 取其文字，容器取其中可见 TextView 的文字（以 - 连接）
     */
    private static String getText(View view) {
        // Recurses through nested containers; a child that is not VISIBLE is skipped together with
        // its whole subtree, and empty texts add no separator, so visible texts "A", "" and "B"
        // give "A-B".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() != View.VISIBLE) {
                    continue;
                }
                String text = getText(group.getChildAt(i));
                if (!text.isEmpty()) {
                    sb.append(sb.length() == 0 ? "" : "-").append(text);
                }
            }
        }
        return sb.toString();
    }
}
