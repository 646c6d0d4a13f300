/*
 * Callback interface that receives a KeywordRelation through onRelation.
 */
package unnamed;

import com.ralravik.crowd.house.entity.KeywordRelation;

public interface KeywordListener {

    void onRelation(KeywordRelation relation);

}
