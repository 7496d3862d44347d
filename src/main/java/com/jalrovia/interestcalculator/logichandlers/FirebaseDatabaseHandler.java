/*
 * Reads and writes Realtime Database data for the signed-in user: a user record in the users
 * table, calculations in the calculations table, and a per-user index of calculation keys.
 * saveObjectDetails takes the pending calculation from GlobalSingleton, writes it and its index
 * entry together, then clears it. getObjectsList walks the index and fetches each calculation
 * separately, passing the growing list to the list fragment as each one arrives. Every read uses a
 * single-value listener, so each callback fires once.
 */
package com.jalrovia.interestcalculator.logichandlers;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSettings;
import com.jalrovia.interestcalculator.applevel.GlobalSingleton;
import com.jalrovia.interestcalculator.model.dataobjects.InterestCalculation;
import com.jalrovia.interestcalculator.viewcontrollers.fragments.ObjectsListFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class FirebaseDatabaseHandler {
    public static void saveUserDetails(final FirebaseUser aUser){
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        // Reads the user's node once to decide whether a record must be created.
        mDatabase.child(Constants.FIREBABSE_TABLES.USERS.getDefaultKey().toString() + "/" + aUser.getUid()).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // First sign-in: builds { uid: {email, uid, type} } and merges it into the
                        // users table with updateChildren, which replaces only that child and
                        // leaves other users untouched.
                        if(!dataSnapshot.exists()){
                            HashMap<String,Object> userHashMap = new HashMap<String,Object>();
                            // Email can be null for some sign-in methods, and the key is then left
                            // out.
                            if(aUser.getEmail() != null) {
                                userHashMap.put("email",aUser.getEmail());
                            }
                            userHashMap.put("uid",aUser.getUid());
                            userHashMap.put("type","user");

                            HashMap<String,Object> userObject = new HashMap<String,Object>();
                            userObject.put(aUser.getUid(), userHashMap);

                            FirebaseDatabase.getInstance().getReference().child(Constants.FIREBABSE_TABLES.USERS.getDefaultKey().toString()).updateChildren(userObject);
                        }else {
                            // For a known user, the email and uid are cached in local settings
                            // instead; this branch writes nothing to the database.
                            if(aUser.getEmail() != null) {
                                GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.USERNAME.getDefaultKey().toString(), aUser.getEmail());
                            }
                            GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.UID.getDefaultKey().toString(), aUser.getUid());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        Log.w("Rummy Scoreboard", "getUser:onCancelled", error.toException());
                    }
                });

    }
/**************************************** Save Object Details **************************************/
    public static void saveObjectDetails() {
        // Does nothing when no calculation is pending.
        if(GlobalSingleton.getRootObject() != null) {
            DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
            // push() creates a unique, time-ordered key on the client without writing anything, so
            // the same key can be used in both paths below.
            String calculationUID = mDatabase.child(Constants.FIREBABSE_TABLES.USER_CALCULATIONS.getDefaultKey().toString()).push().getKey();
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // Requires a signed-in user; getCurrentUser() returns null otherwise, and getUid would
            // then throw NullPointerException.
            String userID = user.getUid();
            HashMap<String, Object> updates = new HashMap<String, Object>();
            updates.put("/" + Constants.FIREBABSE_TABLES.USER_CALCULATIONS.getDefaultKey().toString() + "/" + calculationUID, GlobalSingleton.getRootObject().toHashMap());
            // The index entry stores true under users/<uid>/<calculations>/<key>; getObjectsList
            // reads only these keys.
            updates.put("/" + Constants.FIREBABSE_TABLES.USERS.getDefaultKey().toString() + "/" + userID + "/" + Constants.FIREBABSE_TABLES.USER_CALCULATIONS.getDefaultKey().toString() + "/" + calculationUID, true);

            // Both paths go into one multi-path update, so the calculation and its index entry are
            // applied together.
            mDatabase.updateChildren(updates);
            // Cleared after the write is issued, so a second call cannot save the same calculation
            // under a new key.
            GlobalSingleton.setRootObject(null);
        }
    }

/**************************************** Get Objects List ******************************************/
    public static void getObjectsList(final Fragment aFragment) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user != null) {
            String path = Constants.FIREBABSE_TABLES.USERS.getDefaultKey().toString()
                    + "/" + user.getUid()
                    + "/" + Constants.FIREBABSE_TABLES.USER_CALCULATIONS.getDefaultKey().toString();
            System.out.println(path);

            // Same path as the one printed above, built with chained child calls.
            FirebaseDatabase.getInstance().getReference().child(Constants.FIREBABSE_TABLES.USERS.getDefaultKey().toString()).child(user.getUid()).child(Constants.FIREBABSE_TABLES.USER_CALCULATIONS.getDefaultKey().toString()).addListenerForSingleValueEvent(
                    new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Shared by all per-item callbacks; each one adds to it in the order
                            // the responses arrive.
                            final ArrayList<InterestCalculation> objectsList = new ArrayList<InterestCalculation>();
                            for (DataSnapshot item : dataSnapshot.getChildren()) {
                                // Each index key names a calculation node, which is fetched with
                                // its own one-shot read.
                                FirebaseDatabase.getInstance().getReference().child(Constants.FIREBABSE_TABLES.USER_CALCULATIONS.getDefaultKey().toString() + "/" + item.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        InterestCalculation object = dataSnapshot.getValue(InterestCalculation.class);
                                        // The fragment is refreshed after every item, so with
                                        // three keys it receives lists of size 1, 2 and 3. An
                                        // empty index means no refresh at all. aFragment must be
                                        // an ObjectsListFragment, or the cast throws
                                        // ClassCastException.
                                        objectsList.add(object);
                                        ((ObjectsListFragment)aFragment).refreshListView(objectsList);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError error) {
                                        Log.w("Rummy Scoreboard", "getUser:onCancelled", error.toException());
                                    }
                                });

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            Log.w("Rummy Scoreboard", "getUser:onCancelled", error.toException());
                        }
                    });
        }
    }

}
