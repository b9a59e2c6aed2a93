/*
 * Runs a student registration screen: onCreate binds the form's text fields and two spinners,
 * fills the spinners from the two string arrays and sets a custom action bar. Tapping submit runs
 * an ordered chain of checks and stops at the first one that fails, showing a toast. When every
 * check passes, a progress dialog appears and the fields are posted as a form on a background
 * OkHttp call. The reply text decides the outcome: "inserted" hides the form and shows a thank-you
 * fragment carrying the mobile number, while any other reply or a network error dismisses the
 * dialog and shows a toast.
 */
package com.braronex.gphimp;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The activity registers itself as the item-selected listener for both spinners, but the submit
 * handler reads their current values through getSelectedItem instead.
 */
public class Register extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
EditText User_name,user_father_name,user_mobile_number,
        user_home,user_city,user_tehsil,user_school_name
        ,user_school_address,user_city_below,user_tehsil_below
        ,user_district,user_district_below;
    Spinner user_class,user_medium;
    Button user_submit;
    /**
     * This field is shared between the click handler, which creates and shows the dialog, and the
     * network callbacks, which dismiss it on the UI thread.
     */
    ProgressDialog progressDialog;
    /**
     * Index 0, "Select", is a placeholder that validation rejects, so a real class must be picked.
     * Every other entry is sent to the server exactly as written here.
     */
    String []string_user_class={"Select","6th","7th","8th","9th","10th","11th-Arts"
    ,"11th-Agriculture","11th-Biology","11th-Commerce","11th-Homescience",
            "11th-Maths","12th-Arts","12th-Agriculture","12th-Biology"
            ,"12th-Commerce","12th-Homescience","12th-Maths"};
    /**
     * The same placeholder rule applies here: only "Hindi" or "English" pass validation.
     */
    String []string_user_medium={"Select","Hindi","English"};
    ScrollView scroll_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        User_name=findViewById(R.id.User_name);
        user_father_name=findViewById(R.id.user_father_name);
        user_mobile_number=findViewById(R.id.user_mobile_number);
        user_home=findViewById(R.id.user_home);
        user_city=findViewById(R.id.user_city);
        user_tehsil=findViewById(R.id.user_tehsil);
        user_school_name=findViewById(R.id.user_school_name);
        user_school_address=findViewById(R.id.user_school_address);
        user_city_below=findViewById(R.id.user_city_below);
        user_tehsil_below=findViewById(R.id.user_tehsil_below);
        user_submit=findViewById(R.id.user_submit);
        user_class=findViewById(R.id.user_class);
        user_medium=findViewById(R.id.user_medium);
        user_district=findViewById(R.id.user_district);
        user_district_below=findViewById(R.id.user_district_below);
        scroll_view=findViewById(R.id.scroll_view);


        user_class.setOnItemSelectedListener(this);
        user_medium.setOnItemSelectedListener(this);
        // Fill the spinners with their choices
        ArrayAdapter aa_class = new ArrayAdapter(this,android.R.layout.simple_spinner_item,string_user_class);
        // Both adapters hold plain strings, so getSelectedItem returns a String, and
        // equals("Select") in the validation chain compares against the placeholder directly.
        aa_class.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        user_class.setAdapter(aa_class);
        ArrayAdapter aa_medium = new ArrayAdapter(this,android.R.layout.simple_spinner_item,string_user_medium);
        aa_medium.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        user_medium.setAdapter(aa_medium);
        // Custom Action Bar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The action bar's custom view is replaced with the thank_you layout after a successful
        // registration.
        getSupportActionBar().setCustomView(R.layout.register_layout);
        
        // submit Button perform
        user_submit.setOnClickListener(new View.OnClickListener() {
            // Checks run top to bottom and only the first failure is reported. For example, if the
            // name and the class are both missing, only "Enter name." appears. The emptiness
            // checks do not trim, so a field holding only spaces counts as filled.
            @Override
            public void onClick(View v) {
                // all validation conditions
                if(User_name.getText().toString().isEmpty()){
                    Toast.makeText(Register.this,"Enter name.",Toast.LENGTH_SHORT).show();
                }
                else if(user_father_name.getText().toString().isEmpty()){
                    Toast.makeText(Register.this,"Enter father's name.",Toast.LENGTH_SHORT).show();
                }
                else if(user_mobile_number.getText().toString().isEmpty()){
                    Toast.makeText(Register.this,"Enter mobile number.",Toast.LENGTH_SHORT).show();
                }
                else if(user_class.getSelectedItem().equals("Select")){
                    Toast.makeText(Register.this,"Please select class.",Toast.LENGTH_SHORT).show();
                }
                else if(user_medium.getSelectedItem().equals("Select")){
                    Toast.makeText(Register.this,"Please select medium.",Toast.LENGTH_SHORT).show();
                }
                else if(user_home.getText().toString().isEmpty()){
                    Toast.makeText(Register.this,"Enter home address.",Toast.LENGTH_SHORT).show();
                }
                else if(user_city.getText().toString().isEmpty()){
                    Toast.makeText(Register.this,"Enter home's city/village.",Toast.LENGTH_SHORT).show();
                }
                else if(user_tehsil.getText().toString().isEmpty()){
                    Toast.makeText(Register.this,"Enter home's tehsil.",Toast.LENGTH_SHORT).show();
                }
                else if(user_district.getText().toString().isEmpty()){
                    Toast.makeText(Register.this,"Enter home's district.",Toast.LENGTH_SHORT).show();
                }
                else if(user_school_name.getText().toString().isEmpty()){
                    Toast.makeText(Register.this,"Enter school name.",Toast.LENGTH_SHORT).show();
                }
                else if(user_school_address.getText().toString().isEmpty()){
                    Toast.makeText(Register.this,"Enter school's address.",Toast.LENGTH_SHORT).show();
                }
                else if(user_city_below.getText().toString().isEmpty()){
                    Toast.makeText(Register.this,"Enter school's city/village.",Toast.LENGTH_SHORT).show();
                }
                else if(user_tehsil_below.getText().toString().isEmpty()){
                    Toast.makeText(Register.this,"Enter school's Tehsil.",Toast.LENGTH_SHORT).show();
                }
                else if(user_district_below.getText().toString().isEmpty()){
                    Toast.makeText(Register.this,"Enter school's district.",Toast.LENGTH_SHORT).show();
                }
                else if (user_mobile_number.getText().toString().trim().length() != 10) {
                    // The length check comes after all the emptiness checks, so an empty number
                    // shows "Enter mobile number." instead. The check trims first: " 98765 " has
                    // length 5 after trimming and is rejected, while ten digits with surrounding
                    // spaces pass.
                    Toast.makeText(Register.this, "Invalid mobile no.", Toast.LENGTH_SHORT).show();
                }
                //   Progress Dialog Text Style
                else{
                    SpannableString ss2=  new SpannableString("Please Wait");
                    // A RelativeSizeSpan of 1f leaves the text at its normal size, so only the
                    // blue colour span changes how the message looks.
                    ss2.setSpan(new RelativeSizeSpan(1f), 0,ss2.length(), 0);
                    ss2.setSpan(new ForegroundColorSpan(Color.BLUE), 0,ss2.length(),0);
                    progressDialog = new ProgressDialog(Register.this);
                    progressDialog.setMessage(ss2);
                    progressDialog.show();
                    // Server Response Code Performs Here
                    OkHttpClient client = new OkHttpClient();
                    // A new client is built on each valid submit. The mobile number is sent
                    // trimmed, which matches the value the length check passed. All other fields
                    // and both spinner labels are sent exactly as shown.
                    RequestBody formBody = new FormBody.Builder().add("name", User_name.getText().toString())
                            .add("fname", user_father_name.getText().toString())
                            .add("mobile", user_mobile_number.getText().toString().trim())
                            .add("class", user_class.getSelectedItem().toString())
                            .add("medium", user_medium.getSelectedItem().toString())
                            .add("address", user_home.getText().toString())
                            .add("city", user_city.getText().toString())
                            .add("tehsil", user_tehsil.getText().toString())
                            .add("district", user_district.getText().toString())
                            .add("school_name",user_school_name.getText().toString())
                            .add("school_address",user_school_address.getText().toString())
                            .add("school_city",user_city_below.getText().toString()).
                                    add("school_tehsil",user_tehsil_below.getText().toString()).
                                    add("school_district",user_district_below.getText().toString())
                            .build();
                    // The endpoint is read from the api.url system property and falls back to the
                    // built-in address when that property is unset.
                    Request request = new Request.Builder()
                            .url(System.getProperty("api.url", "https://api-host.example/API/insertRegistration.php"))
                            .post(formBody)
                            .build();
                    // enqueue returns at once and runs the callbacks on an OkHttp worker thread.
                    // Every dialog, toast and view change inside them is therefore posted back
                    // through runOnUiThread.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast.makeText(Register.this,"Network Problem",Toast.LENGTH_SHORT).show();

                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // string() reads the whole body and can be called only once per
                            // response.
                            // A connection that drops while the body is read ends as a failure.
                            final String registerResponse;
                            try {
                                registerResponse=response.body().string();
                            } catch (IOException e) {
                                // Sending a body-read error through onFailure gives it the same
                                // result as a connection error: the dialog is dismissed and
                                // "Network Problem" is shown.
                                onFailure(call, e);
                                return;
                            }
                            // Only the reply text decides success, compared without regard to
                            // case, and the HTTP status is not checked. For example, "Inserted"
                            // counts as success, while an error page or an empty body takes the
                            // "Try Again" branch.
                            if(registerResponse.equalsIgnoreCase("inserted")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast.makeText(Register.this,"Register Successfully",Toast.LENGTH_SHORT).show();
                                        // Hiding the scroll view takes the form off screen so that
                                        // the fragment placed in relative_page is the only content
                                        // shown.
                                        scroll_view.setVisibility(View.GONE);
                                        //ThankYou Fragment perform
                                        FragmentManager manager = getSupportFragmentManager();
                                        Thanku_page fragment = new Thanku_page();
                                        Bundle bundle = new Bundle();
                                        // The fragment receives the untrimmed text of the mobile
                                        // field, which can differ from the trimmed value that was
                                        // posted.
                                        bundle.putString("mobile_num", user_mobile_number.getText().toString());
                                        fragment.setArguments(bundle);
                                        // commitAllowingStateLoss lets the replacement go through
                                        // even if the response arrives after the activity has
                                        // saved its state, a case where commit would throw.
                                        manager.beginTransaction().replace(R.id.relative_page, fragment).commitAllowingStateLoss();
                                        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                                        getSupportActionBar().setCustomView(R.layout.thank_you);
                                    }
                                });
                            }
                            else
                            {
                                // Any reply other than "inserted" only dismisses the dialog and
                                // shows a toast. The form stays filled, so the user can tap submit
                                // again.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast.makeText(Register.this,"Try Again",Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }

                        }
                    });

                }

            }
        });
    }

    /**
     * Nothing needs to happen on selection, because submit reads the spinner values directly.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Leaving this empty is harmless: a spinner with an adapter always has a selection, and the
     * placeholder check covers the "Select" entry.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
