/*
 * Single-fragment host activity. On first creation it builds the fragment named by the launch
 * intent and puts it in fragment_container. After re-creation it picks up the fragment the
 * FragmentManager restored instead of building another.
 */
package com.ellenia.direto.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ellenia.kandoSushi.R;

public class DeliveryActivity extends AppCompatActivity {
    public static final String FRAGMENT_NAME = "fragment_name";

    protected Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so subclass work here happens before the activity's state
        // and fragments are restored.
        onPreCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        // Only on first creation; on re-creation a replace would throw away the restored fragment
        // and its state.
        if (savedInstanceState == null) {
            this.fragment = createMainFragment();
            // With no fragment_name extra the container stays empty and fragment stays null.
            if (this.fragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.fragment).commit();
            }
        } else {
            this.fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    // Hook for subclasses that must act before the activity is created (e.g. set a theme)
    protected void onPreCreate() {
    }

    // The fragment named by the "fragment_name" extra, with the intent's extras as its arguments
    protected Fragment createMainFragment() {
        Intent intent = getIntent();
        Bundle extras = intent != null ? intent.getExtras() : null;
        String fragmentName = extras != null ? extras.getString(FRAGMENT_NAME) : null;
        if (fragmentName == null) {
            return null;
        }
        // Fragment.instantiate loads the class by name; a name that is not a Fragment with a
        // public no-arg constructor throws.
        Fragment mainFragment = DeliveryFragment.instantiate(this, fragmentName);
        // The fragment gets its own copy of all extras, fragment_name included.
        mainFragment.setArguments(new Bundle(extras));
        return mainFragment;
    }

    public Fragment getFragment() {
        return this.fragment;
    }
}
