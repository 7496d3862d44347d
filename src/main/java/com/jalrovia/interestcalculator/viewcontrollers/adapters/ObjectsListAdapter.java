package com.jalrovia.interestcalculator.viewcontrollers.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovia.interestcalculator.R;
import com.jalrovia.interestcalculator.applevel.GlobalSingleton;
import com.jalrovia.interestcalculator.model.dataobjects.InterestCalculation;
import com.jalrovia.interestcalculator.viewcontrollers.activities.ObjectDetailsActivity;

import java.util.ArrayList;

/**
 * Receives array list of objects as interest calculation, and generates list view rows.
 *
 */
public class ObjectsListAdapter extends BaseAdapter {

	private ArrayList<InterestCalculation> objectsList = null; //array list of objects
	private Activity activity = null;//returned by fragment method. This is the parent activity passing as an argument
	private LayoutInflater inflater = null;//to inflate from xml
	private View rootViewObject = null; //to make changes

	public ObjectsListAdapter(Activity activity, View aRootView) {
		this.activity = activity; //returned by fragment method. This is the parent activity passing as an argument.
		rootViewObject = aRootView; //need it for making changes

	}

	//return the number of elements or count
	public int getCount() {
		// objectsList stays null until setObjectsListObject is called, so the adapter must receive
		// a list before the list view asks for a count.
		return objectsList.size();//return the number of elements on list
	}

	/**
	 * The list is kept by reference, not copied; a later change to it shows only after
	 * notifyDataSetChanged is called again.
	 */
	public void setObjectsListObject(ArrayList<InterestCalculation> aArrayListt) {
		objectsList = aArrayListt;
		notifyDataSetChanged(); //notify the changes so that updates the user interface

	}

	//return a particular item for a particular location
	public Object getItem(int location) {
		return objectsList.get(location);
	}

	public long getItemId(int position) {
		return position; //return the position of each element
	}

	//return view per iteration view of each element as an individual list row
	public View getView(final int position, View contentView, ViewGroup parent) {
		//set reference of new object for to assign for each position
		InterestCalculation object = objectsList.get(position);

		// The inflater is looked up lazily and then reused for every row.
		if (inflater == null) //set only once that event
		{
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		//Inflate the row layout when there is no view to reuse
		if (contentView == null) {

			// Passing no parent means the row's root layout parameters are not applied from a
			// parent.
			contentView = inflater.inflate(R.layout.objects_listview_row, null); //no parent
		}

		//get main relative layout from the row an assign ids of main elements
		RelativeLayout mRlayout = (RelativeLayout) contentView.findViewById(R.id.mainRelativeLayout);

		ImageButton editButton = (ImageButton) mRlayout.findViewById(R.id.editButton);
		// A recycled row may carry state from another position, so the visibility of every button
		// is set again on each call.
		editButton.setVisibility(View.INVISIBLE);
		editButtonImplementation(editButton, position);

		ImageButton deleteButton = (ImageButton) mRlayout.findViewById(R.id.deleteButton);
		deleteButton.setVisibility(View.INVISIBLE);
		deleteButtonImplementation(deleteButton, position);

		ImageButton arrowButton = (ImageButton) mRlayout.findViewById(R.id.arrowButton);
		arrowButton.setVisibility(View.VISIBLE);
		arrowButtonImplementation(arrowButton, position);

		//set calculation title
		TextView titleTextView = (TextView) mRlayout.findViewById(R.id.titleTextView);
		titleTextView.setText(object.title);

		return contentView;
	}

	/**
	 * The button is hidden with GONE here, which overrides the INVISIBLE set just before in
	 * getView, so this dialog cannot be reached from the row.
	 */
	private void editButtonImplementation(ImageButton aButton, final int aPositon) {
		aButton.setVisibility(View.GONE);
		aButton.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// get the dialog text field view
						LayoutInflater layoutInflater = LayoutInflater.from(activity);

						View promptsView = layoutInflater.inflate(R.layout.alertdialog_textfiled, null);

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

						// set the text field view to alertdialog builder
						alertDialogBuilder.setView(promptsView);

						final EditText text = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

						// set dialog message
						alertDialogBuilder
								.setCancelable(false)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											// Both buttons only close the dialog; the typed text
											// is not read.
											public void onClick(DialogInterface dialog, int id) {
												dialog.dismiss();
											}
										})
								.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.dismiss();
											}
										});

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();

					}
				}
		);
	}

	/**
	 * The button is hidden and its click does nothing.
	 */
	private void deleteButtonImplementation(ImageButton aButton, final int aPositon) {
		aButton.setVisibility(View.GONE);
		aButton.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
					}
				}
		);
	}

	private void arrowButtonImplementation(ImageButton aButton, final int aPositon) {

		aButton.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The item is read again at click time by the captured position, so if the
						// list changes afterwards, the click opens whatever object sits at that
						// index then.
						InterestCalculation object = objectsList.get(aPositon);
						//assign current selected rootobject to global singleton so that can be traced
						GlobalSingleton.setRootObject(object);
						//open the details screen of the selected object
						Intent intent = new Intent(activity, ObjectDetailsActivity.class);
						// Request code 1 is used, so the parent activity gets the result of the
						// details screen.
						activity.startActivityForResult(intent, 1);
					}
				}
		);
	}
}
