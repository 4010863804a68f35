/*
 * Hosts the app's navigation drawer and toolbar and swaps screens into the frame_container view.
 * onCreate wires up ExitHelper, the views, the fonts, a drawer listener and a menu selection
 * listener, then shows the recipe category list on a fresh start. Each drawer choice either
 * replaces the fragment through showFragment and updates the static title view, or launches an
 * external intent. navPosition is the state that onBackPressed and two of the menu branches read
 * to decide between confirming exit and switching screens.
 */
package com.jalvitia.nastarecipe;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvitia.nastarecipe.fragment.NastaCategoryFragment;
import com.jalvitia.nastarecipe.util.ExitHelper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    private DrawerLayout drawerLayout;
    private FrameLayout frameContainer;
    public NavigationView navigationView;
    private Typeface typeface;
    private Menu navMenu;
    private int navPosition;
    public static int selectedIndex;
    boolean restored;
    private TextView userNameView,drawerEmailView;
    public static Toolbar toolbar;
    public static TextView titleView;
    private Fragment currentFragment;
    private DrawerController drawerController;
    private boolean firstDrawerOpen;

/**
 * Leaves only the new fragment on the back stack. popBackStack is asynchronous, so the entry count
 * stays the same while the loop runs, and one pop is queued per existing entry before the replace
 * transaction commits.
 */
private void showFragment(Fragment mFrag, String selTag) {
       FragmentManager fMan = getSupportFragmentManager();
         // Pop the back stack before replacing the current fragment
         for (int i = 0; i < fMan.getBackStackEntryCount(); i++) {
               fMan.popBackStack();
            }
        fMan.beginTransaction().replace(R.id.frame_container, mFrag).addToBackStack(selTag).commit();
    }

private void applyFontToMenuItem(MenuItem mi) {
    SpannableString title = new SpannableString(mi.getTitle());
    // The span covers the whole title, and SPAN_INCLUSIVE_INCLUSIVE extends it to text inserted at
    // either end. AppConfig.cambriaFont must be non-null here because the span reads its style,
    // and onCreate loads it when the splash has not.
    title.setSpan(new CustomTypefaceSpan("", AppConfig.cambriaFont), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    mi.setTitle(title);
}

/**
 * Static so any code can retitle the toolbar; it does nothing until initViews has stored
 * titleView.
 */
public static void setTitleText(String title, Typeface typeface) {
    if(titleView != null) {
        titleView.setText(title);
        titleView.setTypeface(typeface);
    }
}

     /**
      * Shows the drawer icon in the toolbar, and a tap on it opens the drawer from the start edge.
      * drawerLayout must already be assigned, which is why onCreate calls this after finding
      * nav_drawer.
      */
     private void setupToolbar(){
     if(toolbar != null) {
     getSupportActionBar().setDisplayHomeAsUpEnabled(true);
     toolbar.setNavigationIcon(R.drawable.ic_drawer);
     toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
     toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
         drawerLayout.openDrawer(Gravity.START);
                }
            });
        }
        if(!firstDrawerOpen){
           drawerLayout.openDrawer(Gravity.START);
           firstDrawerOpen = true;
     }
 }

    private void initViews(){
     toolbar = findViewById(R.id.toolbar);
     titleView = toolbar.findViewById(R.id.txtTitle);
     if(toolbar != null){
     setSupportActionBar(toolbar);
     getSupportActionBar().setDisplayHomeAsUpEnabled(true);
     getSupportActionBar().setHomeButtonEnabled(true);
     getSupportActionBar().setDisplayShowTitleEnabled(false);
     setTitleText("News", this.typeface);
        }
    }

   /**
    * Closes the drawer only once firstDrawerOpen is set; onCreate sets it before attaching the
    * menu listener that calls this.
    */
   private void closeDrawer() {
    if(firstDrawerOpen){
       drawerLayout.closeDrawer(Gravity.START);
   }
}

    private void applyFontToMenu(){
     Menu m = this.navigationView.getMenu();
     for (int i=0; i<m.size(); i++) {
        MenuItem mi = m.getItem(i);
        // Resetting the title to a plain String drops any earlier spans, so the Cambria span is
        // applied to clean text.
        mi.setTitle(mi.getTitle().toString());
        applyFontToMenuItem(mi);
        }
    }

    @Override
    public void onBackPressed(){
    // An open drawer takes priority and is closed first. Otherwise, navPosition 0 asks to confirm
    // exit, and any other position resets to the recipe list.
    if(this.drawerLayout.isDrawerOpen(Gravity.START)){
       this.drawerLayout.closeDrawer(this.navigationView);

      }else if(navPosition == 0) {
       ExitHelper.confirmExit(this);
       return;
        }
    else {
        navigationView.getMenu().getItem(0).setChecked(true);
       currentFragment = new NastaCategoryFragment("0");
       showFragment(currentFragment, "नास्ता रेसिपी");
       navPosition = 0;
       setTitleText("Home", this.typeface);
     }
   }

    @Override
    public void onClick(View view) {}

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    try{
        // A NoSuchMethodException from ExitHelper.setup is only logged, and the activity still
        // finishes creating.
        ExitHelper.setup(this);
    }
    catch(NoSuchMethodException e){
        e.printStackTrace();
    }

    initViews();
    this.drawerLayout = findViewById(R.id.nav_drawer);
    this.drawerController = new DrawerController(this);
    this.typeface = Typeface.createFromAsset(getAssets(), "MANGAL.TTF");
    // The splash sets the menu font, but a screen restored in a new process starts without it.
    if(AppConfig.cambriaFont == null) {
       AppConfig.cambriaFont = Typeface.createFromAsset(getAssets(), "font/cambria.ttf");
    }

    this.firstDrawerOpen = true;
    this.drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

    @Override
    public void onDrawerStateChanged(int newState) {}

    @Override
    public void onDrawerOpened(View drawerView) {
       // invalidateOptionsMenu makes the framework call onCreateOptionsMenu again, rebuilding the
       // toolbar menu each time the drawer opens.
       ExitHelper.onDrawerOpened(MainActivity.this, drawerView);
       MainActivity.this.invalidateOptionsMenu();
     }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {}

    @Override
    public void onDrawerClosed(View drawerView) {}
    });
    // Bundle.getInt returns 0 when the key is missing, so a restored screen without it behaves as
    // position 0. The fragment manager restores the shown fragment itself, which is why a new one
    // is added only when savedInstanceState is null.
    if(savedInstanceState != null) {
       this.navPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
       this.restored = true;
}
     setupToolbar();
     this.userNameView = findViewById(R.id.txtUserName);
     this.drawerEmailView = findViewById(R.id.txtDrawerEmail);
     this.navigationView = findViewById(R.id.nav_view);
     this.frameContainer = findViewById(R.id.frame_container);
     // Must run after navigationView is found and after AppConfig.cambriaFont is set above.
     this.applyFontToMenu();
     this.navMenu = navigationView.getMenu();
     this.navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
      MainActivity.this.closeDrawer();
    switch(menuItem.getItemId()) {
       case R.id.nav_download:
        menuItem.setChecked(true);
        MainActivity.this.currentFragment = new NastaCategoryFragment("0");
        MainActivity.this.showFragment(MainActivity.this.currentFragment, "नास्ता रेसिपी");
        MainActivity.setTitleText("नास्ता रेसिपी", MainActivity.this.typeface);
        break;
        case R.id.nav_rate_us:
        try {
        // startActivity throws when no app handles the store link; the exception is caught and
        // logged so the drawer stays usable.
        MainActivity.this.startActivity(new Intent("android.intent.action.VIEW",
        Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
              }
        catch (Exception e) {
        e.printStackTrace();
         }
        break;

        case R.id.nav_share:
        // Sends a plain-text message with the store link through the system chooser, so the user
        // picks the target app.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Nasta Recipes");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download Now To Learn an extra-ordinary Nasta Recipes In Hindi Language....\n\nDownload From :\nplay.google.com/store/apps/details?id=" + MainActivity.this.getPackageName() );
        MainActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        break;

        case R.id.nav_other_app:
        // Switches only when navPosition is 0 and leaves it at 0, so a back press from this screen
        // asks to confirm exit rather than returning to the list.
        if(MainActivity.this.navPosition == 0) {
        menuItem.setChecked(true);
        MainActivity.this.currentFragment = new OtherAppsFragment();
        MainActivity.this.showFragment(MainActivity.this.currentFragment, "Other Recipe App");
        MainActivity.this.navPosition = 0;
        MainActivity.setTitleText("Other Recipe App", MainActivity.this.typeface);
        }
        break;

        case R.id.nav_about:
        if(MainActivity.this.navPosition == 0) {
        menuItem.setChecked(true);
        MainActivity.this.currentFragment = new AboutFragment();
        MainActivity.this.showFragment(MainActivity.this.currentFragment, "About");
        MainActivity.this.navPosition = 0;
        MainActivity.setTitleText("About", MainActivity.this.typeface);
        }
        break;
        default:
        MainActivity.this.drawerLayout.closeDrawer(MainActivity.this.navigationView);
     }
    return true;
    }

  });
        // On first creation the category list built with the argument "0" is shown and titled.
        if(savedInstanceState == null) {
        this.currentFragment = new NastaCategoryFragment("0");
        this.showFragment(this.currentFragment, "नास्ता रेसिपी");
        this.navPosition = 0;
        setTitleText("नास्ता रेसिपी", this.typeface);
  }
}

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
     getMenuInflater().inflate(R.menu.menu_main, menu);
     return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId()==R.id.itemSetting){
       // Opens the preferences screen with request code 1; any other item goes to the default
       // handling.
       startActivityForResult(new Intent(this, PrefernceActivity.class), 1);
    }else{
        return super.onOptionsItemSelected(item);
    }
    return true;
  }
}
