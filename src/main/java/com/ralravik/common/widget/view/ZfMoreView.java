/*
 * Shows a panel of checkbox groups for area, orientation, fitment, features, house age, lift,
 * purpose, structure, rental way and floor, and turns the checked boxes into underscore-joined
 * strings on a FilterHouseEvent. On submit, collectSelection runs once per group. Each run records
 * that group's checked boxes in its selected list and returns the group's string, which onClick
 * stores on the event before posting the event on the default EventBus. The selected lists hold
 * the last submitted state: when the panel's visibility changes without a submit,
 * restoreSelections re-checks exactly those boxes, and reset or clearFilters empties them together
 * with the event's fields. bindPanel must supply the FilterTypeSelectView and ViewFlipper before
 * the panel's visibility changes, because the panel collapses through them and restyles the text
 * and icon that filterTypeSelectView exposes.
 */
package com.ralravik.common.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.widget.FilterTypeSelectView;
import com.ralravik.common.widget.entity.FilterHouseEvent;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the submit button and the reset text only; each filter checkbox
 * gets a separate ClickTracker instead.
 */
public class ZfMoreView  extends LinearLayout implements View.OnClickListener{

    /**
     * Set by bindPanel. hidePanel, onVisibilityChanged and updateMoreDescStyle recolor its text
     * view and swap its icon, and hidePanel also clears its panelOpen flag and collapses its
     * panels.
     */
    public FilterTypeSelectView filterTypeSelectView;
    /**
     * Holds this same view, because the layout is inflated with attachToRoot true and inflate then
     * returns the root it was given.
     */
    public LinearLayout rootLayout;
    public Context context;
    /**
     * The event that submit fills and posts. It starts as a fresh instance and setFilterHouseEvent
     * can swap in another one; reset, clearFilters and submit all write its ten filter strings in
     * place.
     */
    public FilterHouseEvent filterEvent = new FilterHouseEvent();

    /**
     * True only between a submit and the next visibility change, so that change skips
     * restoreSelections and keeps the newly submitted boxes checked; every visibility change sets
     * it back to false.
     */
    public boolean submitted = false;

    /**
     * Read by position in the nine orientation boxes passed to collectSelection, so
     * orientationBox1 reads the first entry and orientationBox9 the last. The length must equal
     * the number of boxes passed, or the lookup runs past the end.
     */
    public static final String orientationCodes[] = { "77", "69", "70", "71", "72",
            "73", "74", "75", "76" };

    /**
     * Read by position among purposeBox1 to purposeBox7; seven entries for seven boxes.
     */
    public static final String purposeCodes[] = {"1", "2", "3", "4", "5", "6", "7"  };

    /**
     * Read by position among structureBox1 to structureBox5; five entries for five boxes.
     */
    public static final String structureCodes[] = {"64", "65", "66", "67", "68"};

    /**
     * Read by position among fitmentBox2 to fitmentBox5, so fitmentBox2 reads index 0, the first
     * entry.
     */
    public  static final String fitmentCodes[] = {"46", "47", "48", "49"};

    /**
     * Read by position among featureBox0 to featureBox7. Unlike the other code tables it is an
     * instance field and is neither static nor final.
     */
    public String[] featureCodes = {"11", "10", "1", "2", "3","4","8","15"};

    /**
     * Area boxes that were checked at the last submit. collectSelection rebuilds this list,
     * restoreSelections re-checks from it, and reset, clearFilters and detach empty it.
     */
    public LinkedList<CheckBox> selectedAreas;

    /**
     * Same role as selectedAreas, for the nine orientation boxes.
     */
    public LinkedList<CheckBox> selectedOrientations;

    /**
     * Same role as selectedAreas, for the four fitment boxes.
     */
    public LinkedList<CheckBox> selectedFitments;

    /**
     * Same role as selectedAreas, for the eight feature boxes.
     */
    public LinkedList<CheckBox> selectedFeatures;

    /**
     * Same role as selectedAreas, for the six house age boxes.
     */
    public LinkedList<CheckBox> selectedHouseAges;

    /**
     * Same role as selectedAreas, for the two lift boxes.
     */
    public LinkedList<CheckBox> selectedLifts;

    /**
     * Same role as selectedAreas, for the seven purpose boxes.
     */
    public LinkedList<CheckBox> selectedPurposes;

    /**
     * Same role as selectedAreas, for the five structure boxes.
     */
    public LinkedList<CheckBox> selectedStructures;

    /**
     * Same role as selectedAreas, for the two rental way boxes.
     */
    public LinkedList<CheckBox> selectedRentalWays;

    /**
     * Same role as selectedAreas, for the three floor boxes.
     */
    public LinkedList<CheckBox> selectedFloors;

    /**
     * Reset control; onClick matches its id tv_reset.
     */
    public TextView resetView;
    /**
     * Submit control; onClick matches its id btn_submit.
     */
    public Button submitButton;

    /**
     * Bound in initViews to the ids orientation_1 through orientation_9 in this order, which is
     * also the index order used against orientationCodes.
     */
    public AppCompatCheckBox orientationBox1;
    public AppCompatCheckBox orientationBox2;
    public AppCompatCheckBox orientationBox3;
    public AppCompatCheckBox orientationBox4;
    public AppCompatCheckBox orientationBox5;
    public AppCompatCheckBox orientationBox6;
    public AppCompatCheckBox orientationBox7;
    public AppCompatCheckBox orientationBox8;
    public AppCompatCheckBox orientationBox9;

    /**
     * Numbered from 2 but read as indices 0 to 3 of fitmentCodes, because collectSelection uses
     * each box's position in its argument list, not its name.
     */
    public AppCompatCheckBox fitmentBox2;
    public AppCompatCheckBox fitmentBox3;
    public AppCompatCheckBox fitmentBox4;
    public AppCompatCheckBox fitmentBox5;

    /**
     * Numbered from 0 and passed in this order, so featureBoxN reads featureCodes[N].
     */
    public AppCompatCheckBox featureBox0;
    public AppCompatCheckBox featureBox1;
    public AppCompatCheckBox featureBox2;
    public AppCompatCheckBox featureBox3;
    public AppCompatCheckBox featureBox4;
    public AppCompatCheckBox featureBox5;
    public AppCompatCheckBox featureBox6;
    public AppCompatCheckBox featureBox7;

    /**
     * Area boxes have no code table; collectSelection builds their values from each box's label
     * text.
     */
    public AppCompatCheckBox areaBox1;
    public AppCompatCheckBox areaBox2;
    public AppCompatCheckBox areaBox3;
    public AppCompatCheckBox areaBox4;
    public AppCompatCheckBox areaBox5;
    public AppCompatCheckBox areaBox6;
    public AppCompatCheckBox areaBox7;
    public AppCompatCheckBox areaBox8;

    /**
     * House age values are 1-based positions, so houseAgeBox3 contributes "3".
     */
    public AppCompatCheckBox houseAgeBox1;
    public AppCompatCheckBox houseAgeBox2;
    public AppCompatCheckBox houseAgeBox3;
    public AppCompatCheckBox houseAgeBox4;
    public AppCompatCheckBox houseAgeBox5;
    public AppCompatCheckBox houseAgeBox6;

    /**
     * Lift values are 1-based positions: liftBox1 gives "1" and liftBox2 gives "2".
     */
    public AppCompatCheckBox liftBox1;
    public AppCompatCheckBox liftBox2;

    /**
     * Purpose values come from purposeCodes by position, e.g. purposeBox4 gives "4".
     */
    public AppCompatCheckBox purposeBox1;
    public AppCompatCheckBox purposeBox2;
    public AppCompatCheckBox purposeBox3;
    public AppCompatCheckBox purposeBox4;
    public AppCompatCheckBox purposeBox5;
    public AppCompatCheckBox purposeBox6;
    public AppCompatCheckBox purposeBox7;

    /**
     * Structure values come from structureCodes by position, e.g. structureBox1 gives "64".
     */
    public AppCompatCheckBox structureBox1;
    public AppCompatCheckBox structureBox2;
    public AppCompatCheckBox structureBox3;
    public AppCompatCheckBox structureBox4;
    public AppCompatCheckBox structureBox5;

    /**
     * Rental way values are 1-based positions, "1" or "2".
     */
    public AppCompatCheckBox rentalWayBox1;
    public AppCompatCheckBox rentalWayBox2;

    /**
     * Numbered from 0 but their values are 1-based: floorBox0 contributes "1" and floorBox2
     * contributes "3".
     */
    public AppCompatCheckBox floorBox0;
    public AppCompatCheckBox floorBox1;
    public AppCompatCheckBox floorBox2;

    /**
     * Container around this panel, set by bindPanel. getData and onVisibilityChanged test whether
     * it is shown, and hidePanel sets it to GONE.
     */
    public ViewFlipper moreFlipper;

    /**
     * All three constructors run initViews right after the superclass constructor, so the box
     * fields and selected lists exist before any other method can be called.
     */
    public ZfMoreView(Context context) {
        super(context);
        initViews(context);
    }

    public ZfMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ZfMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Builds the ten empty selected lists, inflates the panel layout into this view, looks up
     * every checkbox by id and attaches listeners. Being final, it cannot be overridden by a
     * subclass, so the constructors always run this body. If an id is missing from the layout,
     * findViewById returns null and the matching setOnClickListener call below throws.
     */
    public final void initViews(Context context) {

        this.context = context;

        // The lists are created before anything else, so collectSelection, restoreSelections and
        // the reset branch find them allocated.
        selectedAreas = new LinkedList<CheckBox>();

        selectedOrientations = new LinkedList<CheckBox>();

        selectedFitments = new LinkedList<CheckBox>();

        selectedFeatures = new LinkedList<CheckBox>();

        selectedHouseAges = new LinkedList<CheckBox>();

        selectedLifts = new LinkedList<CheckBox>();

        selectedPurposes = new LinkedList<CheckBox>();

        selectedStructures = new LinkedList<CheckBox>();

        selectedRentalWays = new LinkedList<CheckBox>();

        selectedFloors = new LinkedList<CheckBox>();


        // The inflater comes from the context passed to the constructor and is used only for the
        // single inflate below.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot true, the layout's children are added to this LinearLayout, so every
        // findViewById below searches this view's own subtree.
        rootLayout = (LinearLayout) inflater.inflate(
                R.layout.searchhouse_view_search_zf_more, this, true);


        TextView tvStructure = (TextView) rootLayout.findViewById(R.id.tv_search_orientation);
        orientationBox1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_1);
        orientationBox2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_2);
        orientationBox3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_3);
        orientationBox4 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_4);
        orientationBox5 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_5);
        orientationBox6 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_6);
        orientationBox7 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_7);
        orientationBox8 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_8);
        orientationBox9 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_9);

        LinearLayout layout_orientation_1 = (LinearLayout) rootLayout.findViewById(R.id.ll_search_orientation_1);
        LinearLayout layout_orientation = (LinearLayout) rootLayout.findViewById(R.id.ll_search_orientation);

        TextView tvFitment = (TextView) rootLayout.findViewById(R.id.tv_search_fitment);
        fitmentBox2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_fitment2);
        fitmentBox3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_fitment3);
        fitmentBox4 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_fitment4);
        fitmentBox5 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_fitment5);
        LinearLayout layout_fitment = (LinearLayout) rootLayout.findViewById(R.id.ll_search_fitment);

        TextView tvFeature = (TextView) rootLayout.findViewById(R.id.tv_search_feature);
        featureBox0 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_feature_0);
        featureBox1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_feature_1);
        featureBox2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_feature_2);
        LinearLayout layout_feature_1 = (LinearLayout) rootLayout.findViewById(R.id.ll_search_feature_1);
        featureBox3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_feature_3);
        featureBox4 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_feature_4);
        featureBox5 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_feature_5);
        featureBox6 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_feature_6);
        featureBox7 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_feature_7);
        LinearLayout layout_feature_2 = (LinearLayout) rootLayout.findViewById(R.id.ll_search_feature_2);
        LinearLayout layout_feature = (LinearLayout) rootLayout.findViewById(R.id.ll_search_feature);

        // These two get this view as their listener, so their clicks go through onClick below.
        resetView = (TextView) rootLayout.findViewById(R.id.tv_reset);
        submitButton = (Button) rootLayout.findViewById(R.id.btn_submit);

        areaBox1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj1);
        areaBox2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj2);
        areaBox3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj3);
        areaBox4 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj4);
        areaBox5 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj5);
        areaBox6 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj6);
        areaBox7 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj7);
        areaBox8 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj8);

        houseAgeBox1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_house_age1);
        houseAgeBox2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_house_age2);
        houseAgeBox3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_house_age3);
        houseAgeBox4 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_house_age4);
        houseAgeBox5 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_house_age5);
        houseAgeBox6 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_house_age6);

        liftBox1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_lift1);
        liftBox2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_lift2);

        purposeBox1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose1);
        purposeBox2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose2);
        purposeBox3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose3);
        purposeBox4 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose4);
        purposeBox5 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose5);
        purposeBox6 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose6);
        purposeBox7 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose7);

        structureBox1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_jiegou1);
        structureBox2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_jiegou2);
        structureBox3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_jiegou3);
        structureBox4 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_jiegou4);
        structureBox5 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_jiegou5);

        rentalWayBox1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_way1);
        rentalWayBox2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_way2);

        floorBox0 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_louceng_0);
        floorBox1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_louceng_1);
        floorBox2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_louceng_2);

        submitButton.setOnClickListener(this);
        resetView.setOnClickListener(this);

        // Each filter box gets its own ClickTracker, which only reports the click. The box toggles
        // its checked state as any CheckBox does, and nothing is recorded until submit.
        orientationBox1.setOnClickListener(new ClickTracker());
        orientationBox2.setOnClickListener(new ClickTracker());
        orientationBox3.setOnClickListener(new ClickTracker());
        orientationBox4.setOnClickListener(new ClickTracker());
        orientationBox5.setOnClickListener(new ClickTracker());
        orientationBox6.setOnClickListener(new ClickTracker());
        orientationBox7.setOnClickListener(new ClickTracker());
        orientationBox8.setOnClickListener(new ClickTracker());
        orientationBox9.setOnClickListener(new ClickTracker());

        fitmentBox2.setOnClickListener(new ClickTracker());
        fitmentBox3.setOnClickListener(new ClickTracker());
        fitmentBox4.setOnClickListener(new ClickTracker());
        fitmentBox5.setOnClickListener(new ClickTracker());

        featureBox0.setOnClickListener(new ClickTracker());
        featureBox1.setOnClickListener(new ClickTracker());
        featureBox2.setOnClickListener(new ClickTracker());
        featureBox3.setOnClickListener(new ClickTracker());
        featureBox4.setOnClickListener(new ClickTracker());
        featureBox5.setOnClickListener(new ClickTracker());
        featureBox6.setOnClickListener(new ClickTracker());
        featureBox7.setOnClickListener(new ClickTracker());

        liftBox1.setOnClickListener(new ClickTracker());
        liftBox2.setOnClickListener(new ClickTracker());

        purposeBox1.setOnClickListener(new ClickTracker());
        purposeBox2.setOnClickListener(new ClickTracker());
        purposeBox3.setOnClickListener(new ClickTracker());
        purposeBox4.setOnClickListener(new ClickTracker());
        purposeBox5.setOnClickListener(new ClickTracker());
        purposeBox6.setOnClickListener(new ClickTracker());
        purposeBox7.setOnClickListener(new ClickTracker());

        structureBox1.setOnClickListener(new ClickTracker());
        structureBox2.setOnClickListener(new ClickTracker());
        structureBox3.setOnClickListener(new ClickTracker());
        structureBox4.setOnClickListener(new ClickTracker());
        structureBox5.setOnClickListener(new ClickTracker());

        rentalWayBox1.setOnClickListener(new ClickTracker());
        rentalWayBox2.setOnClickListener(new ClickTracker());

        floorBox0.setOnClickListener(new ClickTracker());
        floorBox1.setOnClickListener(new ClickTracker());
        floorBox2.setOnClickListener(new ClickTracker());

        houseAgeBox1.setOnClickListener(new ClickTracker());
        houseAgeBox2.setOnClickListener(new ClickTracker());
        houseAgeBox3.setOnClickListener(new ClickTracker());
        houseAgeBox4.setOnClickListener(new ClickTracker());
        houseAgeBox5.setOnClickListener(new ClickTracker());
        houseAgeBox6.setOnClickListener(new ClickTracker());

        areaBox1.setOnClickListener(new ClickTracker());
        areaBox2.setOnClickListener(new ClickTracker());
        areaBox3.setOnClickListener(new ClickTracker());
        areaBox4.setOnClickListener(new ClickTracker());
        areaBox5.setOnClickListener(new ClickTracker());
        areaBox6.setOnClickListener(new ClickTracker());
        areaBox7.setOnClickListener(new ClickTracker());
        areaBox8.setOnClickListener(new ClickTracker());

    }


    /**
     * Listener for filter checkboxes that only hands the clicked view to DSAgent.onClickView; the
     * checked state is read later, on submit.
     */
    public class ClickTracker implements OnClickListener {

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
        }
    }

    /**
     * Consumes every touch that reaches this view, so taps on empty parts of the panel do not fall
     * through to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * onVisibilityChanged reads both values without null checks, so this must run before the panel
     * is shown or hidden.
     */
    public void bindPanel(FilterTypeSelectView filterTypeSelectView, ViewFlipper viewFlipper) {
        this.filterTypeSelectView = filterTypeSelectView;
        this.moreFlipper = viewFlipper;
    }

    /**
     * Handles only the reset text and the submit button. Both first report the click to DSAgent,
     * and any other id does nothing further.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int viewId = v.getId();
        // Reset empties the ten event fields and re-checks, then forgets, the recorded boxes of
        // each group. clearFilters then unchecks every box, so every box ends unchecked whatever
        // the loops set. Nothing is posted, so results already loaded keep the old filter until
        // the next submit.
        if (viewId == R.id.tv_reset) {
                filterEvent.fitmentsOr = "";
                filterEvent.forwordsOr = "";
                filterEvent.tagsAnd = "";
                filterEvent.rentalWay = "";
                filterEvent.houseAgeOr = "";
                filterEvent.areaOr = "";
                filterEvent.liftOr = "";
                filterEvent.propertyOrNew = "";
                filterEvent.jiegouOrNew = "";
                filterEvent.floors = "";

                // Each group's block is skipped when its list is empty. Because the list is
                // emptied after its loop, a later restoreSelections has nothing to re-check.
                if (selectedAreas != null && selectedAreas.size() > 0) {
                    for (CheckBox checkBox : selectedAreas) {
                        checkBox.setChecked(true);
                    }
                    selectedAreas.clear();
                }

                if (selectedOrientations != null && selectedOrientations.size() > 0) {
                    for (CheckBox checkBox : selectedOrientations) {
                        checkBox.setChecked(true);
                    }
                    selectedOrientations.clear();
                }

                if (selectedFitments != null && selectedFitments.size() > 0) {
                    for (CheckBox checkBox : selectedFitments) {
                        checkBox.setChecked(true);
                    }
                    selectedFitments.clear();
                }

                if (selectedFeatures != null && selectedFeatures.size() > 0) {
                    for (CheckBox checkBox : selectedFeatures) {
                        checkBox.setChecked(true);
                    }
                    selectedFeatures.clear();
                }

                if (selectedHouseAges != null && selectedHouseAges.size() > 0) {
                    for (CheckBox checkBox : selectedHouseAges) {
                        checkBox.setChecked(true);
                    }
                    selectedHouseAges.clear();
                }

                if (selectedLifts != null && selectedLifts.size() > 0) {
                    for (CheckBox checkBox : selectedLifts) {
                        checkBox.setChecked(true);
                    }
                    selectedLifts.clear();
                }
                if (selectedPurposes != null && selectedPurposes.size() > 0) {
                    for (CheckBox checkBox : selectedPurposes) {
                        checkBox.setChecked(true);
                    }
                    selectedPurposes.clear();
                }
                if (selectedStructures != null && selectedStructures.size() > 0) {
                    for (CheckBox checkBox : selectedStructures) {
                        checkBox.setChecked(true);
                    }
                    selectedStructures.clear();
                }
                if (selectedRentalWays != null && selectedRentalWays.size() > 0) {
                    for (CheckBox checkBox : selectedRentalWays) {
                        checkBox.setChecked(true);
                    }
                    selectedRentalWays.clear();
                }
                if (selectedFloors != null && selectedFloors.size() > 0) {
                    for (CheckBox checkBox : selectedFloors) {
                        checkBox.setChecked(true);
                    }
                    selectedFloors.clear();
                }

                // Cleared so the next visibility change runs restoreSelections, which, with every
                // list empty, leaves all boxes unchecked.
                submitted = false;
                // Repeats the field and list clearing above, and also unchecks every box in every
                // group.
                clearFilters();
        } else if (viewId == R.id.btn_submit) {
                // Set before collecting so the next visibility change skips restoreSelections and
                // leaves the submitted boxes checked. Features come first with selector 80:
                // featureBox0 and featureBox2 checked put "11_1" into tagsAnd.
                submitted = true;
                //需要先清除旧的条件，新的条件则需要重新放入
                filterEvent.tagsAnd = collectSelection(80, featureBox0, featureBox1, featureBox2, featureBox3,
                        featureBox4, featureBox5, featureBox6, featureBox7);

                // Orientation boxes by position: orientationBox1 and orientationBox3 checked give
                // "77_70".
                String orientationTags = collectSelection(81, orientationBox1, orientationBox2, orientationBox3,
                        orientationBox4, orientationBox5, orientationBox6, orientationBox7, orientationBox8, orientationBox9 );
                // A result equal to "0", ignoring case, is stored as an empty string. With nothing
                // checked the result is already empty, so forwordsOr ends empty either way.
                if (!orientationTags.equalsIgnoreCase("0")) {
                    filterEvent.forwordsOr = orientationTags;
                } else {
                    filterEvent.forwordsOr = "";
                }

                // Fitment boxes 2 to 5 read fitmentCodes from index 0, so fitmentBox3 alone gives
                // "47".
                String fitmentTags = collectSelection(82, fitmentBox2, fitmentBox3, fitmentBox4, fitmentBox5);
                if (!fitmentTags.equalsIgnoreCase("0")) {
                    filterEvent.fitmentsOr = fitmentTags;
                } else {
                    filterEvent.fitmentsOr = "";
                }

                // Area strings are built from the box labels; collectSelection has already written
                // this same value to areaOr itself.
                filterEvent.areaOr = collectSelection(88, areaBox1, areaBox2, areaBox3,
                        areaBox4, areaBox5, areaBox6, areaBox7, areaBox8);

                // House age values are positions plus one, e.g. houseAgeBox1 and houseAgeBox6 give
                // "1_6". This assignment replaces the value that collectSelection wrote to
                // houseAgeOr.
                filterEvent.houseAgeOr = collectSelection(84, houseAgeBox1, houseAgeBox2, houseAgeBox3,
                        houseAgeBox4, houseAgeBox5, houseAgeBox6 );
                // Lift gives "1", "2" or "1_2". As with house age, the returned string replaces
                // what collectSelection wrote to the same field, and the same holds for the four
                // lines below.
                filterEvent.liftOr = collectSelection(85, liftBox1, liftBox2);
                // Purpose codes by position: purposeBox2 and purposeBox5 give "2_5".
                filterEvent.propertyOrNew = collectSelection(86, purposeBox1, purposeBox2, purposeBox3, purposeBox4, purposeBox5, purposeBox6, purposeBox7 );
                // Structure codes by position: structureBox2 and structureBox4 give "65_67".
                filterEvent.jiegouOrNew = collectSelection(96, structureBox1, structureBox2, structureBox3, structureBox4, structureBox5 );
                // Rental way as 1-based positions: both boxes give "1_2".
                filterEvent.rentalWay = collectSelection(87, rentalWayBox1, rentalWayBox2 );
                // Floor as 1-based positions: floorBox0 and floorBox2 give "1_3".
                filterEvent.floors = collectSelection(89, floorBox0, floorBox1, floorBox2 );

                // Runs after all ten fields are set, because it picks the text color from whether
                // every field is empty.
                updateMoreDescStyle();

                //点击确定按钮，需要进行数据请求
                getData();
        }

    }

    /**
     * Hides the panel only while its flipper is shown. The event is then posted whether or not the
     * panel was hidden.
     */
    private void getData() {
        if (moreFlipper != null && moreFlipper.isShown()) {
            hidePanel();
        }
        // Cleared on every submit before posting, so each event posted from here carries false in
        // isNeedToLoacted.
        filterEvent.isNeedToLoacted = false;
        // Posts to the default EventBus instance; subscribers for FilterHouseEvent registered
        // there receive it.
        EventBus.getDefault().post(filterEvent);
    }

    /**
     * 获取用户当前已选择的条件
     *
     * @param selectedIndex 条件类别
     * @return 已选条件拼接后的值
     */
    public final String collectSelection(int selectedIndex, AppCompatCheckBox... appCompatCheckBoxs) {
        // tagVaules becomes the returned string. Each checked box adds its value, with "_" before
        // every value but the first. An unknown selectedIndex matches no branch and returns an
        // empty string. In each branch the group's list is emptied and the checked boxes are
        // re-added in argument order, so the list ends holding exactly the boxes checked now.
        StringBuffer tagVaules = new StringBuffer();
        // In the orientation, fitment, purpose and structure branches, tagIds gets the zero-based
        // positions joined by "_", e.g. positions 0 and 2 give "0_2". The house age, lift, rental
        // way and floor branches append nothing to it.
        StringBuffer tagIds = new StringBuffer();
        // Only the features branch fills this buffer, and there it ends equal to tagVaules.
        StringBuffer tagExpressions = new StringBuffer();
        // Features: box i contributes featureCodes[i], e.g. featureBox1 and featureBox3 checked
        // give "10_2". The result is also saved in tagVaulefeatures.
        if (selectedIndex == 80) {
            if (selectedFeatures != null) {
                selectedFeatures.clear();
            }
            // Boxes are visited in argument order, so the joined string follows that order and not
            // the order in which the user checked them.
            for (int i = 0; i < appCompatCheckBoxs.length; i++) {
                if (appCompatCheckBoxs[i].isChecked()) {
                    selectedFeatures.add(appCompatCheckBoxs[i]);
                    String selectedName = appCompatCheckBoxs[i].getText().toString();
                    // The buffer is empty only before the first checked box, which decides whether
                    // a "_" separator is needed.
                    if (TextUtils.isEmpty(tagVaules)) {
                        tagVaules.append("" + featureCodes[i]);
                        tagIds.append(i);
                        tagExpressions.append(""  + featureCodes[i]);
                    } else {
                        tagVaules.append("_" );
                        tagVaules.append("" + featureCodes[i]);
                        tagIds.append("_" );
                        tagIds.append(featureCodes[i]);
                        tagExpressions.append("_" );
                        tagExpressions.append("" + featureCodes[i]);

                    }
                } else {
                    if (selectedFeatures != null && selectedFeatures.size() > 0) {
                        if (selectedFeatures.contains(appCompatCheckBoxs[i])) {
                            selectedFeatures.remove(appCompatCheckBoxs[i]);
                        }
                    }
                }
            }
            // The features branch is the only one that stores tagExpressions, in tagVaulefeatures;
            // the caller puts the returned string in tagsAnd.
            filterEvent.tagVaulefeatures = tagExpressions.toString();
        } else if (selectedIndex == 81) {
            // Orientation branch: box i contributes orientationCodes[i] to the result and i to
            // tagIds. Nothing on filterEvent is written here; the caller stores the result.
            if (selectedOrientations != null) {
                selectedOrientations.clear();
            }
            for (int i = 0; i < appCompatCheckBoxs.length; i++) {
                if (appCompatCheckBoxs[i].isChecked()) {
                    selectedOrientations.add(appCompatCheckBoxs[i]);
                    if (TextUtils.isEmpty(tagVaules)) {
                        tagVaules.append(orientationCodes[i]);
                        tagIds.append(i);
                    } else {
                        tagVaules.append("_" );
                        tagVaules.append(orientationCodes[i]);
                        tagIds.append("_" );
                        tagIds.append(i);
                    }
                } else {
                    if (selectedOrientations != null && selectedOrientations.size() > 0) {
                        if (selectedOrientations.contains(appCompatCheckBoxs[i])) {
                            selectedOrientations.remove(appCompatCheckBoxs[i]);
                        }
                    }
                }
            }
        } else if (selectedIndex == 82) {
            // Fitment branch, the same as orientation but with fitmentCodes; its four boxes read
            // indices 0 to 3.
            if (selectedFitments != null) {
                selectedFitments.clear();
            }
            for (int i = 0; i < appCompatCheckBoxs.length; i++) {
                if (appCompatCheckBoxs[i].isChecked()) {
                    selectedFitments.add(appCompatCheckBoxs[i]);
                    if (TextUtils.isEmpty(tagVaules)) {
                        tagVaules.append(fitmentCodes[i]);
                        tagIds.append(i);
                    } else {
                        tagVaules.append("_" );
                        tagVaules.append(fitmentCodes[i]);
                        tagIds.append("_" );
                        tagIds.append(i);
                    }
                } else {
                    if (selectedFitments != null && selectedFitments.size() > 0) {
                        if (selectedFitments.contains(appCompatCheckBoxs[i])) {
                            selectedFitments.remove(appCompatCheckBoxs[i]);
                        }
                    }
                }
            }
        } else if (selectedIndex == 88) {
            // Area branch: each value comes from the box's label text instead of a code table, and
            // no ids are collected.
            if (selectedAreas != null) {
                selectedAreas.clear();
            }
            for (int i = 0; i < appCompatCheckBoxs.length; i++) {
                if (appCompatCheckBoxs[i].isChecked()) {
                    selectedAreas.add(appCompatCheckBoxs[i]);
                    String selectedName = appCompatCheckBoxs[i].getText().toString();
                    if (TextUtils.isEmpty(tagVaules)) {
                        // A label containing "以下" becomes "0-" plus the label with that word
                        // removed, e.g. "50以下" gives "0-50". No trim is applied in this case.
                        if (selectedName.contains("以下")){
                            tagVaules.append(  "0-" + selectedName.replace("以下",""));
                        } else if (selectedName.contains("以上")){
                            // A label containing "以上" becomes the trimmed remainder plus
                            // "-1000000", e.g. "120以上" gives "120-1000000".
                            tagVaules.append(  selectedName.replace("以上","").trim() + "-" + "1000000");
                        } else {
                            // Any other label is copied as it is, e.g. a label "50-70" is appended
                            // as "50-70".
                            tagVaules.append(selectedName);
                        }
                    } else {
                        // The same three cases, each preceded by "_" because a value is already
                        // present; labels "50以下" and "120以上" together give "0-50_120-1000000".
                        if (selectedName.contains("以下")){
                            tagVaules.append("_" );
                            tagVaules.append(  "0-" + selectedName.replace("以下",""));
                        } else if (selectedName.contains("以上")){
                            tagVaules.append("_" );
                            tagVaules.append(   selectedName.replace("以上","").trim() + "-" + "1000000");
                        } else{
                            tagVaules.append("_" );
                            tagVaules.append(selectedName);
                        }
                    }
                } else {
                    if (selectedAreas != null && selectedAreas.size() > 0) {
                        if (selectedAreas.contains(appCompatCheckBoxs[i])) {
                            selectedAreas.remove(appCompatCheckBoxs[i]);
                        }
                    }
                }
            }
            // Written here, and then again by the caller with the same returned string.
            filterEvent.areaOr = tagVaules.toString();

        } else if (selectedIndex == 84) {
            // House age branch: each value is the position plus one, e.g. the third box gives "3".
            // tagIds gets nothing, so the write at the end sets houseAgeOr to an empty string
            // until onClick assigns the returned value.
            if (selectedHouseAges != null) {
                selectedHouseAges.clear();
            }
            for (int i = 0; i < appCompatCheckBoxs.length; i++) {
                if (appCompatCheckBoxs[i].isChecked()) {
                    selectedHouseAges.add(appCompatCheckBoxs[i]);
                    if (TextUtils.isEmpty(tagVaules)) {
                        tagVaules.append(String.valueOf(i+1));
                    } else {
                        tagVaules.append("_" );
                        tagVaules.append(String.valueOf(i+1));
                    }
                } else {
                    if (selectedHouseAges != null && selectedHouseAges.size() > 0) {
                        if (selectedHouseAges.contains(appCompatCheckBoxs[i])) {
                            selectedHouseAges.remove(appCompatCheckBoxs[i]);
                        }
                    }
                }
            }
            filterEvent.houseAgeOr = tagIds.toString();
        } else if (selectedIndex == 86) {
            // Purpose branch: box i adds purposeCodes[i] to the result and i to tagIds. For
            // example, purposeBox1 and purposeBox3 return "1_3" and write "0_2" to propertyOrNew,
            // which onClick then replaces with "1_3".
            if (selectedPurposes != null) {
                selectedPurposes.clear();
            }
            for (int i = 0; i < appCompatCheckBoxs.length; i++) {
                if (appCompatCheckBoxs[i].isChecked()) {
                    selectedPurposes.add(appCompatCheckBoxs[i]);
                    if (TextUtils.isEmpty(tagVaules)) {
                        tagVaules.append(purposeCodes[i]);
                        tagIds.append(i);
                    } else {
                        tagVaules.append("_" );
                        tagVaules.append(purposeCodes[i]);
                        tagIds.append("_" );
                        tagIds.append(i);
                    }
                } else {
                    if (selectedPurposes != null && selectedPurposes.size() > 0) {
                        if (selectedPurposes.contains(appCompatCheckBoxs[i])) {
                            selectedPurposes.remove(appCompatCheckBoxs[i]);
                        }
                    }
                }
            }
            filterEvent.propertyOrNew = tagIds.toString();
        } else if (selectedIndex == 96) {
            // Structure branch, the same as purpose but with structureCodes: structureBox2 and
            // structureBox4 return "65_67" and write "1_3" to jiegouOrNew first.
            if (selectedStructures != null) {
                selectedStructures.clear();
            }
            for (int i = 0; i < appCompatCheckBoxs.length; i++) {
                if (appCompatCheckBoxs[i].isChecked()) {
                    selectedStructures.add(appCompatCheckBoxs[i]);
                    if (TextUtils.isEmpty(tagVaules)) {
                        tagVaules.append(structureCodes[i]);
                        tagIds.append(i);
                    } else {
                        tagVaules.append("_" );
                        tagVaules.append(structureCodes[i]);
                        tagIds.append("_" );
                        tagIds.append(i);
                    }
                } else {
                    if (selectedStructures != null && selectedStructures.size() > 0) {
                        if (selectedStructures.contains(appCompatCheckBoxs[i])) {
                            selectedStructures.remove(appCompatCheckBoxs[i]);
                        }
                    }
                }
            }
            filterEvent.jiegouOrNew = tagIds.toString();
        } else if (selectedIndex == 85) {
            // Lift branch: values are 1-based positions, so both boxes give "1_2". liftOr is set
            // here to the empty tagIds, then to the returned value by the caller.
            if (selectedLifts != null) {
                selectedLifts.clear();
            }
            for (int i = 0; i < appCompatCheckBoxs.length; i++) {
                if (appCompatCheckBoxs[i].isChecked()) {
                    selectedLifts.add(appCompatCheckBoxs[i]);
                    if (TextUtils.isEmpty(tagVaules)) {
                        tagVaules.append(String.valueOf(i + 1));
                    } else {
                        tagVaules.append("_" );
                        tagVaules.append(String.valueOf(i + 1));
                    }
                } else {
                    if (selectedLifts != null && selectedLifts.size() > 0) {
                        if (selectedLifts.contains(appCompatCheckBoxs[i])) {
                            selectedLifts.remove(appCompatCheckBoxs[i]);
                        }
                    }
                }
            }
            filterEvent.liftOr = tagIds.toString();
        } else if (selectedIndex == 87) {
            // Rental way branch, the same pattern as lift, writing rentalWay.
            if (selectedRentalWays != null) {
                selectedRentalWays.clear();
            }
            for (int i = 0; i < appCompatCheckBoxs.length; i++) {
                if (appCompatCheckBoxs[i].isChecked()) {
                    selectedRentalWays.add(appCompatCheckBoxs[i]);
                    if (TextUtils.isEmpty(tagVaules)) {
                        tagVaules.append(String.valueOf(i+1));
                    } else {
                        tagVaules.append("_" );
                        tagVaules.append(String.valueOf(i+1));
                    }
                } else {
                    if (selectedRentalWays != null && selectedRentalWays.size() > 0) {
                        if (selectedRentalWays.contains(appCompatCheckBoxs[i])) {
                            selectedRentalWays.remove(appCompatCheckBoxs[i]);
                        }
                    }
                }
            }
            filterEvent.rentalWay = tagIds.toString();
        } else if (selectedIndex == 89) {
            // Floor branch, the same pattern: floorBox1 alone returns "2", and floors gets the
            // empty tagIds here before the caller assigns "2".
            if (selectedFloors != null) {
                selectedFloors.clear();
            }
            for (int i = 0; i < appCompatCheckBoxs.length; i++) {
                if (appCompatCheckBoxs[i].isChecked()) {
                    selectedFloors.add(appCompatCheckBoxs[i]);
                    if (TextUtils.isEmpty(tagVaules)) {
                        tagVaules.append(String.valueOf(i+1));
                    } else {
                        tagVaules.append("_" );
                        tagVaules.append(String.valueOf(i+1));
                    }
                } else {
                    if (selectedFloors != null && selectedFloors.size() > 0) {
                        if (selectedFloors.contains(appCompatCheckBoxs[i])) {
                            selectedFloors.remove(appCompatCheckBoxs[i]);
                        }
                    }
                }
            }
            filterEvent.floors = tagIds.toString();
        }
        // Empty when no box in the group is checked. Callers store that empty string, which counts
        // as no filter in the emptiness checks of hidePanel, onVisibilityChanged and
        // updateMoreDescStyle.
        return tagVaules.toString();
    }



    /**
     * The boxes keep their checked state and filterEvent keeps its strings. Because nothing stays
     * recorded, the next restoreSelections unchecks every box.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lists that hold entries are emptied; every list stays allocated.
        if (selectedAreas != null && selectedAreas.size() > 0) {
            selectedAreas.clear();
        }

        if (selectedOrientations != null && selectedOrientations.size() > 0) {
            selectedOrientations.clear();
        }

        if (selectedFitments != null && selectedFitments.size() > 0) {
            selectedFitments.clear();
        }

        if (selectedFeatures != null && selectedFeatures.size() > 0) {
            selectedFeatures.clear();
        }
        if (selectedHouseAges != null && selectedHouseAges.size() > 0) {
            selectedHouseAges.clear();
        }
        if (selectedLifts != null && selectedLifts.size() > 0) {
            selectedLifts.clear();
        }
        if (selectedPurposes != null && selectedPurposes.size() > 0) {
            selectedPurposes.clear();
        }
        if (selectedStructures != null && selectedStructures.size() > 0) {
            selectedStructures.clear();
        }
        if (selectedRentalWays != null && selectedRentalWays.size() > 0) {
            selectedRentalWays.clear();
        }
        if (selectedFloors != null && selectedFloors.size() > 0) {
            selectedFloors.clear();
        }
    }

    /**
     * 条件选择隐藏
     */
    public final void hidePanel() {
        // Hides the flipper, marks filterTypeSelectView's panel as closed and collapses it; each
        // step is skipped when bindPanel has not supplied its object.
        if (moreFlipper != null) {
            moreFlipper.setVisibility(View.GONE);
        }
        if (filterTypeSelectView != null) {
            filterTypeSelectView.panelOpen = false;
            filterTypeSelectView.collapsePanels();
        }
        // When no filter string is set, the text returns to color_000000; otherwise its color is
        // left as it was.
        if (filterEvent!=null && TextUtils.isEmpty(filterEvent.areaOr) && TextUtils.isEmpty(filterEvent.houseAgeOr)
                && TextUtils.isEmpty(filterEvent.forwordsOr) && TextUtils.isEmpty(filterEvent.fitmentsOr)
                && TextUtils.isEmpty(filterEvent.tagsAnd) && TextUtils.isEmpty(filterEvent.liftOr)
                && TextUtils.isEmpty(filterEvent.propertyOrNew) && TextUtils.isEmpty(filterEvent.jiegouOrNew)
                && TextUtils.isEmpty(filterEvent.rentalWay) && TextUtils.isEmpty(filterEvent.floors) ) {
            filterTypeSelectView.getMoreDescTextView().setTextColor(getResources().getColor(R.color.color_000000));
        }
    }

    /**
     * 清除已选择的条件及本地保存记录
     */
    public void clearFilters() {

        // Unchecks every box in every group, then empties the ten event fields and the ten lists.
        // It posts nothing, so new results need a submit.
        orientationBox1.setChecked(false);
        orientationBox2.setChecked(false);
        orientationBox3.setChecked(false);
        orientationBox4.setChecked(false);
        orientationBox5.setChecked(false);
        orientationBox6.setChecked(false);
        orientationBox7.setChecked(false);
        orientationBox8.setChecked(false);
        orientationBox9.setChecked(false);

        fitmentBox2.setChecked(false);
        fitmentBox3.setChecked(false);
        fitmentBox4.setChecked(false);
        fitmentBox5.setChecked(false);

        featureBox0.setChecked(false);
        featureBox1.setChecked(false);
        featureBox2.setChecked(false);
        featureBox3.setChecked(false);
        featureBox4.setChecked(false);
        featureBox5.setChecked(false);
        featureBox6.setChecked(false);
        featureBox7.setChecked(false);

        areaBox1.setChecked(false);
        areaBox2.setChecked(false);
        areaBox3.setChecked(false);
        areaBox4.setChecked(false);
        areaBox5.setChecked(false);
        areaBox6.setChecked(false);
        areaBox7.setChecked(false);
        areaBox8.setChecked(false);

        houseAgeBox1.setChecked(false);
        houseAgeBox2.setChecked(false);
        houseAgeBox3.setChecked(false);
        houseAgeBox4.setChecked(false);
        houseAgeBox5.setChecked(false);
        houseAgeBox6.setChecked(false);

        liftBox1.setChecked(false);
        liftBox2.setChecked(false);

        purposeBox1.setChecked(false);
        purposeBox2.setChecked(false);
        purposeBox3.setChecked(false);
        purposeBox4.setChecked(false);
        purposeBox5.setChecked(false);
        purposeBox6.setChecked(false);
        purposeBox7.setChecked(false);

        structureBox1.setChecked(false);
        structureBox2.setChecked(false);
        structureBox3.setChecked(false);
        structureBox4.setChecked(false);
        structureBox5.setChecked(false);

        rentalWayBox1.setChecked(false);
        rentalWayBox2.setChecked(false);

        floorBox0.setChecked(false);
        floorBox1.setChecked(false);
        floorBox2.setChecked(false);

        // The fields are cleared in place on the current event object, including one passed in
        // through setFilterHouseEvent.
        if (filterEvent != null) {
            filterEvent.areaOr = "";
            filterEvent.houseAgeOr = "";
            filterEvent.propertyOrNew = "";
            filterEvent.jiegouOrNew = "";
            filterEvent.liftOr = "";
            filterEvent.rentalWay = "";
            filterEvent.tagsAnd = "";
            filterEvent.forwordsOr = "";
            filterEvent.fitmentsOr = "";
            filterEvent.floors = "";
        }
        // With the lists emptied, a later restoreSelections leaves all boxes unchecked.
        if (selectedAreas != null) {
            selectedAreas.clear();
        }

        if (selectedOrientations != null) {
            selectedOrientations.clear();
        }

        if (selectedFitments != null) {
            selectedFitments.clear();
        }

        if (selectedFeatures != null) {
            selectedFeatures.clear();
        }

        if (selectedHouseAges != null) {
            selectedHouseAges.clear();
        }

        if (selectedLifts != null) {
            selectedLifts.clear();
        }

        if (selectedPurposes != null) {
            selectedPurposes.clear();
        }

        if (selectedStructures != null) {
            selectedStructures.clear();
        }

        if (selectedRentalWays != null) {
            selectedRentalWays.clear();
        }

        if (selectedFloors != null) {
            selectedFloors.clear();
        }

    }

    /**
     * Replaces the event that submit, reset and clearFilters write to. The selected lists and box
     * states are untouched, so the boxes are not updated from the new event's strings.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterEvent) {
        this.filterEvent = filterEvent;
    }


    /**
     * Android calls this when the visibility of this view or of an ancestor changes. Unless a
     * submit came first, the boxes are put back to the last submitted state, and the text and icon
     * for the more filters are then restyled.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Right after a submit the boxes already match the lists, so restoring is skipped once.
        if (!submitted) {
            restoreSelections();
        }
        // Reset here so only the first visibility change after a submit skips restoring.
        submitted = false;

        // isShown requires the flipper and all its ancestors to be visible and attached; together
        // with VISIBLE, this selects the case where the panel is on screen.
        if (moreFlipper.isShown() && visibility == View.VISIBLE) {

            // While moreOpen is set, the C6 color and the open icon are applied, and the emptiness
            // check below is skipped.
            if (filterTypeSelectView.moreOpen) {
                filterTypeSelectView.getMoreDescTextView().setTextColor(getResources().getColor(R.color.C6));
                filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_open);
                return;
            }
        }
        // Otherwise the icon is the closed one, and the text is color_000000 when every filter
        // string is empty and C6 when any is set. A null filterEvent takes the C6 branch.
        if (filterEvent!=null && TextUtils.isEmpty(filterEvent.areaOr) && TextUtils.isEmpty(filterEvent.houseAgeOr)
                && TextUtils.isEmpty(filterEvent.forwordsOr) && TextUtils.isEmpty(filterEvent.fitmentsOr)
                && TextUtils.isEmpty(filterEvent.tagsAnd) && TextUtils.isEmpty(filterEvent.liftOr)
                && TextUtils.isEmpty(filterEvent.propertyOrNew) && TextUtils.isEmpty(filterEvent.jiegouOrNew)
                && TextUtils.isEmpty(filterEvent.rentalWay) && TextUtils.isEmpty(filterEvent.floors)) {
            filterTypeSelectView.getMoreDescTextView().setTextColor(getResources().getColor(R.color.color_000000));
            filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
        } else {
            filterTypeSelectView.getMoreDescTextView().setTextColor(getResources().getColor(R.color.C6));
            filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * 未点击确定按钮前，仍旧按照之前选择的条件进行回显。
     */
    public final void restoreSelections() {
        // Unchecks all boxes first, so boxes checked or unchecked since the last submit are
        // discarded, then re-checks the recorded ones. For example, submit with orientationBox2
        // checked, then check orientationBox5 and close the panel: only orientationBox2 ends
        // checked.
        featureBox0.setChecked(false);
        featureBox1.setChecked(false);
        featureBox2.setChecked(false);
        featureBox3.setChecked(false);
        featureBox4.setChecked(false);
        featureBox5.setChecked(false);
        featureBox6.setChecked(false);
        featureBox7.setChecked(false);

        orientationBox1.setChecked(false);
        orientationBox2.setChecked(false);
        orientationBox3.setChecked(false);
        orientationBox4.setChecked(false);
        orientationBox5.setChecked(false);
        orientationBox6.setChecked(false);
        orientationBox7.setChecked(false);
        orientationBox8.setChecked(false);
        orientationBox9.setChecked(false);

        fitmentBox2.setChecked(false);
        fitmentBox3.setChecked(false);
        fitmentBox4.setChecked(false);
        fitmentBox5.setChecked(false);

        areaBox1.setChecked(false);
        areaBox2.setChecked(false);
        areaBox3.setChecked(false);
        areaBox4.setChecked(false);
        areaBox5.setChecked(false);
        areaBox6.setChecked(false);
        areaBox7.setChecked(false);
        areaBox8.setChecked(false);

        houseAgeBox1.setChecked(false);
        houseAgeBox2.setChecked(false);
        houseAgeBox3.setChecked(false);
        houseAgeBox4.setChecked(false);
        houseAgeBox5.setChecked(false);
        houseAgeBox6.setChecked(false);

        liftBox1.setChecked(false);
        liftBox2.setChecked(false);

        purposeBox1.setChecked(false);
        purposeBox2.setChecked(false);
        purposeBox3.setChecked(false);
        purposeBox4.setChecked(false);
        purposeBox5.setChecked(false);
        purposeBox6.setChecked(false);
        purposeBox7.setChecked(false);

        structureBox1.setChecked(false);
        structureBox2.setChecked(false);
        structureBox3.setChecked(false);
        structureBox4.setChecked(false);
        structureBox5.setChecked(false);

        rentalWayBox1.setChecked(false);
        rentalWayBox2.setChecked(false);

        floorBox0.setChecked(false);
        floorBox1.setChecked(false);
        floorBox2.setChecked(false);


        // The lists are filled only by collectSelection on submit, so these loops reproduce the
        // last submitted selection, or nothing after reset, clearFilters or detach.
        if (selectedAreas != null && selectedAreas.size() > 0) {
            for (CheckBox cb : selectedAreas) {
                cb.setChecked(true);
            }

        }
        if (selectedOrientations != null && selectedOrientations.size() > 0){
            for (CheckBox cb : selectedOrientations){
                cb.setChecked(true);
            }
        }
        if (selectedFitments != null && selectedFitments.size() > 0) {
            for (CheckBox cb : selectedFitments) {
                cb.setChecked(true);
            }
        }
        if (selectedFeatures != null && selectedFeatures.size() > 0) {
            for (CheckBox cb : selectedFeatures) {
                cb.setChecked(true);
            }
        }
        if (selectedHouseAges != null && selectedHouseAges.size() > 0) {
            for (CheckBox cb : selectedHouseAges) {
                cb.setChecked(true);
            }
        }
        if (selectedLifts != null && selectedLifts.size() > 0) {
            for (CheckBox cb : selectedLifts) {
                cb.setChecked(true);
            }
        }
        if (selectedPurposes != null && selectedPurposes.size() > 0) {
            for (CheckBox cb : selectedPurposes) {
                cb.setChecked(true);
            }
        }
        if (selectedStructures != null && selectedStructures.size() > 0) {
            for (CheckBox cb : selectedStructures) {
                cb.setChecked(true);
            }
        }
        if (selectedRentalWays != null && selectedRentalWays.size() > 0) {
            for (CheckBox cb : selectedRentalWays) {
                cb.setChecked(true);
            }
        }
        if (selectedFloors != null && selectedFloors.size() > 0) {
            for (CheckBox cb : selectedFloors) {
                cb.setChecked(true);
            }
        }

    }


    /**
     * 条件筛选之后，更新“更多”文案的字体样式
     */
    public final void updateMoreDescStyle() {
        // Applies the same ten-string emptiness test as hidePanel and onVisibilityChanged. The
        // text is black, parsed from "#000000", when no filter is set and C6 when any is set; the
        // closed icon is used either way. A null filterEvent takes the C6 branch, and nothing
        // happens while filterTypeSelectView is null.
        if (filterEvent != null && TextUtils.isEmpty(filterEvent.tagsAnd) && TextUtils.isEmpty(filterEvent.areaOr)
                && TextUtils.isEmpty(filterEvent.forwordsOr) && TextUtils.isEmpty(filterEvent.fitmentsOr)
                && TextUtils.isEmpty(filterEvent.houseAgeOr) && TextUtils.isEmpty(filterEvent.propertyOrNew)
                && TextUtils.isEmpty(filterEvent.jiegouOrNew) && TextUtils.isEmpty(filterEvent.liftOr)
                && TextUtils.isEmpty(filterEvent.rentalWay) && TextUtils.isEmpty(filterEvent.floors)) {
            if (filterTypeSelectView != null) {
                filterTypeSelectView.getMoreDescTextView().setTextColor(Color.parseColor("#000000"));
                filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        } else {
            if (filterTypeSelectView != null) {
                filterTypeSelectView.getMoreDescTextView().setTextColor(getResources().getColor(R.color.C6));
                filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        }

    }
}
