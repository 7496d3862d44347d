/*
 * Shows the saved calculations in a list view through ObjectsListAdapter. The adapter is created
 * and attached with an empty list, and only then is FirebaseDatabaseHandler.getObjectsList asked
 * for the data, with this fragment passed in. refreshListView replaces the adapter's list with a
 * given one.
 */
package com.jalrovia.interestcalculator.viewcontrollers.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrovia.interestcalculator.R;
import com.jalrovia.interestcalculator.logichandlers.FirebaseDatabaseHandler;
import com.jalrovia.interestcalculator.model.dataobjects.InterestCalculation;
import com.jalrovia.interestcalculator.viewcontrollers.adapters.ObjectsListAdapter;

import java.util.ArrayList;

/**
 * Lists the signed-in user's saved calculations by title.
 */
public class ObjectsListFragment extends Fragment {

    /**
     * The adapter is created in onCreateView and is null before then, so refreshListView needs the
     * view to exist first.
     */
    private ObjectsListAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_objects_list, container, false);
        adapter = new ObjectsListAdapter(getActivity(), rootView);
        // The adapter needs a list before the list view asks it for a count.
        adapter.setObjectsListObject(new ArrayList<InterestCalculation>());
        ((ListView) rootView.findViewById(R.id.objects_list_view)).setAdapter(adapter);
        // The request is made only after the adapter is attached, so any list later given to
        // refreshListView goes into a list view that is already showing.
        FirebaseDatabaseHandler.getObjectsList(this);
        return rootView;
    }

    public void refreshListView(ArrayList<InterestCalculation> aObjectsList) {
        // This replaces the whole list and does not merge, so passing an empty list clears the
        // screen.
        adapter.setObjectsListObject(aObjectsList);
    }
}
