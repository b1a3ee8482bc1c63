/*
 * Builds the home screen from the student logins stored in the local database: a spinner lists one
 * label per stored row, and a grid offers portal pages. Choosing a spinner entry sets loginId and
 * writes it under "loginid" in the "FCM_STUD_LOGIN" preferences. Tapping a grid cell builds a
 * portal URL from the url_array entry at that position plus the current loginId, then opens it in
 * WebViewActivity with the matching grid_array title. The logout icon clears login state and
 * returns to LoginActivity.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import pritevo.the.ideal.scholars.abode.school.patna.bihar.R;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.adapter.HomeGridAdapter;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.constants.PreferenceManager;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.helper.DBHelper;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.model.LoginModel;

public class HomeActivity extends AppCompatActivity {
    /**
     * Ends every part of a spinner label, the last one included, so a row with class 5 and section
     * A reads "name, 5, A, ".
     */
    static final String COMMA_SEPARATOR = ", ";
    GridView gridView;
    String loginId;
    ArrayList<LoginModel> loginModelArrayList;
    ImageView logoutIcon;
    Spinner spinner;
    TextView studentDetailsTextView;
    String extra = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        // The rows are loaded before initializeViews so the spinner labels can be built from them,
        // and list index i matches spinner position i.
        this.loginModelArrayList = new DBHelper(this).getDetails();
        initializeViews();
    }

    private void initializeViews() {
        setSupportActionBar(findViewById(R.id.toolbar));
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < this.loginModelArrayList.size(); i++) {
            arrayList.add(this.loginModelArrayList.get(i).studentName + COMMA_SEPARATOR + this.loginModelArrayList.get(i).className + COMMA_SEPARATOR + this.loginModelArrayList.get(i).sectionName + COMMA_SEPARATOR);
        }
        this.spinner = findViewById(R.id.home_student_spinner);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(arrayAdapter);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position indexes loginModelArrayList directly, which holds because the adapter's
                // labels were added in the same order from that list.
                HomeActivity.this.loginId = HomeActivity.this.loginModelArrayList.get(position).loginId;
                SharedPreferences.Editor edit = HomeActivity.this.getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE).edit();
                edit.putString("loginid", HomeActivity.this.loginId);
                // commit writes to disk synchronously before returning, unlike apply.
                edit.commit();
            }
        });
        // Both arrays are indexed by grid position, so a grid item beyond the length of either
        // array throws ArrayIndexOutOfBoundsException on click.
        final String[] urlArray = getResources().getStringArray(R.array.url_array);
        final String[] gridArray = getResources().getStringArray(R.array.grid_array);
        this.gridView = findViewById(R.id.home_grid_view);
        this.gridView.setAdapter(new HomeGridAdapter(this));
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                Log.d("HomeActivity", "http://school-portal.example/mw/user/" + urlArray[position] + "?LoginId=" + HomeActivity.this.loginId);
                // With a url_array entry "x" and loginId "42", this yields
                // ".../mw/user/x?LoginId=42"; loginId holds whatever the spinner last selected.
                intent.putExtra("URL", "http://school-portal.example/mw/user/" + urlArray[position] + "?LoginId=" + HomeActivity.this.loginId);
                intent.putExtra("TITLE", gridArray[position]);
                HomeActivity.this.startActivity(intent);
            }
        });
        this.logoutIcon = findViewById(R.id.toolbar_logout);
        this.logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.this.logoutIcon.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.icon_click));
                // Login state is cleared before LoginActivity starts because its onCreate jumps
                // straight back to HomeActivity while the IS_LOGIN preference reads true; finish
                // then drops this screen from the back stack.
                PreferenceManager.clearLogin(HomeActivity.this);
                HomeActivity.this.startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                HomeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
