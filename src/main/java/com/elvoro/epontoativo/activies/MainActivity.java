/*
 * Hosts the app's main screen: a navigation drawer, a toolbar with an inventory badge, and a
 * container that shows the asset list fragment or an alert when no user is stored. Drawer and
 * toolbar selections set the static navItemIndex and CURRENT_TAG. The fragment loaders, the title
 * and menu-check helpers and onCreateOptionsMenu then read those two, so they must be set before
 * any of those calls. Other actions open child activities, ask for confirmation before wiping
 * local data, or run a sync: an AsyncTask reads assets pending upload, then either sends them or
 * downloads through SincronizacaoController, and on success the list fragment is rebuilt. The
 * dialog field is shared by every confirmation and progress step, each replacing the last.
 */
package com.elvoro.epontoativo.activies;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.controller.ResultCallBack;
import com.elvoro.epontoativo.controller.SincronizacaoController;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.entities.Login;
import com.elvoro.epontoativo.entities.UsuarioLogado;
import com.elvoro.epontoativo.fragments.AlertFragment;
import com.elvoro.epontoativo.fragments.AtivoListFragment;
import com.elvoro.epontoativo.model.AtivoModel;
import com.elvoro.epontoativo.model.InventarioModel;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.server.ApiSincronizacao;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import io.realm.Realm;

import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Fragment tags; CURRENT_TAG takes one of these and is used both to find an existing fragment
     * and to tag a new one in the container.
     */
    private static final String TAG_MEUS_ATIVOS = "tag_meus_ativos";
    private static final String TAG_NOVO = "tag_novo";
    private static final String TAG_ALERTAS = "tag_alertas";
    private static final String TAG_CONFIGURAR = "tag_configurar";
    private static final String TAG_SOBRE = "tag_sobre";
    private static final String TAG_SAIR = "tag_sair";
    private static final String TAG_INVENTARIO = "tag_inventario";
    private static final String TAG_ALERT_FRAGMENT = "tag_alert_fragment";
    /**
     * Request codes for startActivityForResult; onActivityResult handles only ACTIVITY_CONFIGURAR
     * and ACTIVITY_NOVO, so a result from Sobre is ignored.
     */
    private static final int ACTIVITY_CONFIGURAR = 5000;
    private static final int ACTIVITY_SOBRE = 5001;
    private static final int ACTIVITY_NOVO = 5002;
    /**
     * Static, so the selected index and tag outlive an activity recreation and are shared with any
     * other instance; navItemIndex indexes both the drawer menu items and activityTitles, so each
     * value set in this class, including 5, needs an entry at that position.
     */
    public static int navItemIndex = 0;
    public static String CURRENT_TAG = TAG_MEUS_ATIVOS;
    private View navHeader;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private FloatingActionButton fab;
    private NavigationView navigationView;
    private AppUser appUser;
    private UsuarioLogado usuarioLogado;
    private Login usuarioLogin;
    private TextView txtUsuario;
    private TextView txtCargo;
    private MaterialDialog dialog;
    private Realm realm;

    private Handler mHandler;
    private String[] activityTitles;
    private boolean shouldLoadHomeFragOnBackPress = true;

    TextView textInventarioItemCount;
    /**
     * Pending inventory count shown on the badge; setupBadge overwrites this initial value from
     * InventarioModel before anything is displayed.
     */
    int mInventarioItemCount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Handler on the main thread, used by loadHomeFragment to defer the fragment transaction.
        mHandler = new Handler();

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        navHeader = navigationView.getHeaderView(0);
        txtUsuario = navHeader.findViewById(R.id.usuario);
        txtCargo = navHeader.findViewById(R.id.cargo);

        activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles);

        // loadNavHeader runs before appUser is assigned below, which is why it fetches the AppUser
        // instance itself when the field is null.
        loadNavHeader();
        setUpNavigationView();

        appUser = AppUser.getInstance(getApplicationContext());
        usuarioLogado = appUser.getUsuario();

        // A missing login is replaced by an empty Login, so the field is not null after this
        // point.
        usuarioLogin = appUser.getLogin();
        if (usuarioLogin == null) {
            usuarioLogin = new Login();
        }

        // A stored user without a work location (ID 0 or an empty name) is treated as incomplete:
        // all local data and preferences are wiped and the screen is reset to the list.
        if (usuarioLogado != null) {
            if (usuarioLogado.getLocalTrabalhoID() == 0 || TextUtils.isEmpty(usuarioLogado.getLocalTrabalhoNome())) {
                DeleteAllData();
            }
        }

        // Only on a fresh start; after recreation the fragment manager restores the container and
        // the static index and tag keep their values.
        if (savedInstanceState == null) {
            getSupportActionBar().setTitle(activityTitles[0]);
            navItemIndex = 0;
            CURRENT_TAG = TAG_MEUS_ATIVOS;
            loadHomeFragment();
        }
    }


    /**
     * Shows the stored user's name and role in the drawer header, or blanks both when no user is
     * stored.
     */
    private void loadNavHeader() {
        if (appUser == null) {
            appUser = AppUser.getInstance(getApplicationContext());
        }
        usuarioLogado = appUser.getUsuario();

        if (usuarioLogado != null) {
            txtUsuario.setText(usuarioLogado.getNome());
            txtCargo.setText(usuarioLogado.getCargo());
        } else {
            txtUsuario.setText("");
            txtCargo.setText("");
        }
    }


    /**
     * Shows the screen for the current navItemIndex and CURRENT_TAG: checks the menu item, sets
     * the title, then reuses a fragment already tagged CURRENT_TAG or creates one.
     */
    private void loadHomeFragment() {
        selectNavMenu();

        setToolbarTitle();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CURRENT_TAG);
        // An existing fragment is detached and attached again, which rebuilds its view without
        // creating a new instance.
        if (fragment != null) {
            drawer.closeDrawer(GravityCompat.START);
            getSupportFragmentManager()
                    .beginTransaction()
                    .detach(fragment)
                    .attach(fragment)
                    .commit();
            return;
        }
        // The new fragment is committed from a posted runnable, so the drawer close below starts
        // first and the swap runs on a later pass of the main loop; state loss is allowed because
        // the runnable may run after state is saved.
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // getFragment must run before replace reads CURRENT_TAG, since with no stored user
                // it switches the tag to TAG_ALERT_FRAGMENT; that keeps the alert out of the
                // TAG_MEUS_ATIVOS slot that setFragmentMain casts to AtivoListFragment.
                Fragment fragment = getFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.containerID, fragment, CURRENT_TAG);
                fragmentTransaction.commitAllowingStateLoss();

            }
        };
        mHandler.post(mPendingRunnable);

        drawer.closeDrawer(GravityCompat.START);

        // Forces onCreateOptionsMenu to run again, since the toolbar actions depend on
        // navItemIndex.
        invalidateOptionsMenu();
    }


    /**
     * Rereads the stored user; with none it returns an AlertFragment carrying the not-configured
     * message, otherwise an AtivoListFragment for every index.
     */
    private Fragment getFragment() {
        Fragment fragment = null;
        usuarioLogado = appUser.getUsuario();

        if (usuarioLogado == null) {
            AlertFragment alertFragment = new AlertFragment();
            fragment = alertFragment.newInstance(getString(R.string.user_nao_configurado));
            CURRENT_TAG = TAG_ALERT_FRAGMENT;
        } else {
            switch (navItemIndex) {
                case 0:
                    fragment = new AtivoListFragment();
                    break;
                case 1:
                    fragment = new AtivoListFragment();
                    break;
                case 2:
                    fragment = new AtivoListFragment();
                    break;
                case 5:
                    fragment = new AtivoListFragment();
                    break;
                default:
                    fragment = new AtivoListFragment();
                    break;
            }
        }
        return fragment;
    }

    /**
     * Both this and selectNavMenu index by navItemIndex; a value beyond the title array or the
     * menu size throws.
     */
    private void setToolbarTitle() {
        getSupportActionBar().setTitle(activityTitles[navItemIndex]);
    }

    private void selectNavMenu() {
        navigationView.getMenu().getItem(navItemIndex).setChecked(true);
    }

    /**
     * The user is reread on each resume so changes saved while another activity was in front reach
     * the badge and the admin menu.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (appUser == null) {
            appUser = AppUser.getInstance(getApplicationContext());
        }
        usuarioLogado = appUser.getUsuario();

        setupBadge();

        SetMenuAdmin();
    }

    /**
     * Hides the Novo drawer entry for a user whose profile is "V" and shows it for any other
     * profile; with no user the entry keeps its last visibility.
     */
    private void SetMenuAdmin() {
        if (usuarioLogado != null) {
            navigationView = findViewById(R.id.nav_view);

            Menu menuNav = navigationView.getMenu();

            if (usuarioLogado.getPerfil().equals("V")) {
                menuNav.findItem(R.id.nav_novo).setVisible(false);
            } else {
                menuNav.findItem(R.id.nav_novo).setVisible(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Wires drawer item selection and the toolbar toggle that opens and closes the drawer.
     */
    private void setUpNavigationView() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Entries that return true early open an activity or a dialog and leave the
                // current fragment in place; only entries that break reach loadHomeFragment. Novo
                // and Configurar still update navItemIndex and CURRENT_TAG, so a later back press
                // returns to index 0.
                switch (menuItem.getItemId()) {
                    case R.id.nav_meus_ativos:
                        navItemIndex = 0;
                        CURRENT_TAG = TAG_MEUS_ATIVOS;
                        break;
                    case R.id.nav_novo:
                        navItemIndex = 1;
                        CURRENT_TAG = TAG_NOVO;
                        novoAtivo();
                        return true;
                    // Inventory opens InventarioActivity and then also runs loadHomeFragment with
                    // index 5 and TAG_INVENTARIO, so the container, title and checked item follow
                    // that index.
                    case R.id.nav_inventario:
                        navItemIndex = 5;
                        CURRENT_TAG = TAG_INVENTARIO;
                        setFragmentInventario();
                        break;
                    case R.id.nav_alertas:
                        navItemIndex = 2;
                        CURRENT_TAG = TAG_ALERTAS;
                        break;
                    case R.id.nav_configurar:
                        navItemIndex = 3;
                        CURRENT_TAG = TAG_CONFIGURAR;
                        startActivityForResult(new Intent(MainActivity.this, ConfigurarActivity.class), ACTIVITY_CONFIGURAR);
                        drawer.closeDrawer(GravityCompat.START);
                        return true;
                    // Sync, About and Exit leave navItemIndex and CURRENT_TAG unchanged.
                    case R.id.nav_sincronizar:
                        sincronizarDadosApp();
                        return true;
                    case R.id.nav_sobre:
                        startActivityForResult(new Intent(MainActivity.this, SobreActivity.class), ACTIVITY_SOBRE);
                        drawer.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.nav_sair:
                        apagarDadosApp();
                        return true;
                    default:
                        navItemIndex = 0;
                }

                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                menuItem.setChecked(true);

                loadHomeFragment();

                return true;
            }
        });

        // syncState below aligns the toggle icon with the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                drawerView.bringToFront();
                drawerView.requestLayout();
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                drawer.bringToFront();
                drawer.requestLayout();
                super.onDrawerStateChanged(newState);
            }
        };
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    private void novoAtivo() {
        appUser = AppUser.getInstance(getApplicationContext());
        usuarioLogado = appUser.getUsuario();

        if (usuarioLogado != null) {
            startActivityForResult(new Intent(MainActivity.this, NovoActivity.class), ACTIVITY_NOVO);
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showAlert(getString(R.string.user_nao_configurado));
        }
    }

    /**
     * Back first closes an open drawer, then returns from any other section to the asset list and
     * refreshes the badge, and only on the list itself falls back to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        if (shouldLoadHomeFragOnBackPress) {
            if (navItemIndex != 0) {
                navItemIndex = 0;
                CURRENT_TAG = TAG_MEUS_ATIVOS;
                loadHomeFragment();

                setupBadge();

                return;
            }

        }

        super.onBackPressed();
    }

    /**
     * Both handled requests act only on RESULT_OK with an Intent whose result_data extra equals
     * "sincronizar": Configurar then starts a full sync without the confirmation dialog, while
     * Novo only rebuilds the list and the badge.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_CONFIGURAR) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getStringExtra("result_data").equals("sincronizar")) {
                        getDadosFromServer();
                    }
                }
            }
        } else if (requestCode == ACTIVITY_NOVO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getStringExtra("result_data").equals("sincronizar")) {
                        setFragmentMain();
                        setupBadge();
                    }
                }
            }
        }
    }


    /**
     * Toolbar actions exist only on the asset list (index 0); for other indexes this method adds
     * no items.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        if (navItemIndex == 0) {
            getMenuInflater().inflate(R.menu.main, menu);

            final MenuItem menuItem = menu.findItem(R.id.action_inventario);

            // The inventory item uses a custom action view holding the badge, so its click is
            // forwarded by hand to onOptionsItemSelected.
            View actionView = menuItem.getActionView();
            textInventarioItemCount = actionView.findViewById(R.id.inventario_badge);
            setupBadge();

            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(menuItem);
                }

            });

        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reads the pending inventory count and shows it on the badge, hiding it at 0 and capping the
     * text at 99: a count of 7 shows "7", a count of 150 shows "99". Before the menu is inflated
     * the badge view is null and only the count is stored.
     */
    private void setupBadge() {

        mInventarioItemCount = (int) new InventarioModel().GetPendente();
        if (textInventarioItemCount != null) {
            if (mInventarioItemCount == 0) {
                if (textInventarioItemCount.getVisibility() != View.GONE) {
                    textInventarioItemCount.setVisibility(View.GONE);
                }
            } else {
                textInventarioItemCount.setText(String.valueOf(Math.min(mInventarioItemCount, 99)));
                if (textInventarioItemCount.getVisibility() != View.VISIBLE) {
                    textInventarioItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            apagarDadosApp();
            return true;
        } else if (item.getItemId() == R.id.action_sincronizar) {
            sincronizarDadosApp();
            return true;
        } else if (item.getItemId() == R.id.action_inventario) {
            navItemIndex = 5;
            CURRENT_TAG = TAG_INVENTARIO;
            setFragmentInventario();

            return true;
        }


        return super.onOptionsItemSelected(item);

    }

    /**
     * Asks for confirmation before DeleteAllData; No only dismisses the dialog.
     */
    private void apagarDadosApp() {
        dialog = new MaterialDialog.Builder(MainActivity.this)
                .title(R.string.app_name)
                .content(R.string.confirm_sair)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        DeleteAllData();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Wipes local data through ApiSincronizacao, forgets the cached user and clears stored
     * preferences before resetting the screen, so setFragmentMain reloads the header after the
     * preferences are gone.
     */
    private void DeleteAllData() {
        ApiSincronizacao.getInstance(getApplicationContext()).DeleteAllData();
        usuarioLogado = null;
        appUser.DelPreferences();

        setFragmentMain();
    }

    /**
     * Resets the screen to the asset list: index 0 and TAG_MEUS_ATIVOS, every menu item unchecked
     * and then the first checked, drawer closed, title and header refreshed.
     */
    private void setFragmentMain() {
        navItemIndex = 0;
        CURRENT_TAG = TAG_MEUS_ATIVOS;

        DeselecionarMenu();

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

        selectNavMenu();

        setToolbarTitle();

        loadNavHeader();

        // An existing list fragment is reused and its adapter refreshed after the replace; a new
        // one is created only when none is tagged yet.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CURRENT_TAG);
        if (fragment == null) {
            fragment = new AtivoListFragment();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.containerID, fragment, CURRENT_TAG);
        // Allowing state loss, as loadHomeFragment does, so a sync that ends while the app is in
        // the background still refreshes the list.
        fragmentTransaction.commitAllowingStateLoss();

        ((AtivoListFragment) fragment).updateAdapter();

        // Rebuilds the toolbar menu so the index-0 actions and the badge reappear.
        invalidateOptionsMenu();
    }

    /**
     * Opens InventarioActivity without expecting a result, or shows the not-configured alert when
     * no user is stored; the index and tag are set to the inventory values either way.
     */
    private void setFragmentInventario() {
        navItemIndex = 5;
        CURRENT_TAG = TAG_INVENTARIO;

        appUser = AppUser.getInstance(getApplicationContext());
        usuarioLogado = appUser.getUsuario();

        if (usuarioLogado != null) {
            startActivity(new Intent(MainActivity.this, InventarioActivity.class));
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showAlert(getString(R.string.user_nao_configurado));
        }
    }


    /**
     * Unchecks every drawer item so that only the one checked afterwards stays selected.
     */
    private void DeselecionarMenu() {
        int d = navigationView.getMenu().size();
        for (int i = 0; i < d; i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }

    }

    /**
     * Replaces the container with getFragment's result for the current index straight away,
     * without reusing a tagged fragment or deferring through the handler.
     */
    private void SetFragment() {

        selectNavMenu();

        setToolbarTitle();

        Fragment fragment = getFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.containerID, fragment, CURRENT_TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Asks for confirmation before getDadosFromServer; No only dismisses the dialog.
     */
    private void sincronizarDadosApp() {
        dialog = new MaterialDialog.Builder(MainActivity.this)
                .title(R.string.app_name)
                .content(R.string.confirm_sincronizar)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        getDadosFromServer();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Rereads the stored user and starts the sync task only when one exists; SincronizarTask later
     * uses this usuarioLogado for its encrypted ID.
     */
    private void getDadosFromServer() {
        appUser = AppUser.getInstance(getApplicationContext());
        usuarioLogado = appUser.getUsuario();

        if (usuarioLogado != null) {
            new SincronizarTask().execute((Void) null);
        } else {
            showAlert(getString(R.string.user_nao_configurado));
        }
    }

    /**
     * Inner, non-static task: it writes the activity's dialog field and calls its GetFromServer
     * and SendToServer from the main thread in onPostExecute.
     */
    public class SincronizarTask extends AsyncTask<Void, Void, List<Ativo>> {
        @Override
        protected void onPreExecute() {
            dialog = new MaterialDialog.Builder(MainActivity.this)
                    .title(R.string.app_name)
                    .content(R.string.ativo_coletando_dados)
                    .progress(true, 0).canceledOnTouchOutside(false).show();
        }

        @Override
        protected List<Ativo> doInBackground(Void... params) {
            // Runs off the main thread and returns the assets that GetAllSincronizar reports as
            // pending upload.
            AtivoModel bdModel = new AtivoModel(getApplicationContext());
            return bdModel.GetAllSincronizar();
        }

        @Override
        protected void onPostExecute(final List<Ativo> ativosSendServer) {
            dialog.dismiss();

            // A null or empty result means nothing to upload, so the server data is fetched; any
            // pending asset is sent first with SendToServer instead. For example, three pending
            // assets go to SendAllToServer and no download is started here.
            if (ativosSendServer == null) {
                GetFromServer(usuarioLogado.getIDEncrypt());
            } else {
                if (ativosSendServer.size() > 0) {
                    SendToServer(usuarioLogado.getIDEncrypt(), ativosSendServer);
                } else {
                    GetFromServer(usuarioLogado.getIDEncrypt());
                }
            }
        }
    }

    /**
     * Shows a progress dialog, hands it and the user key to the shared SincronizacaoController,
     * and downloads all data; success shows the message, rebuilds the list and closes the dialog,
     * while failure closes it and shows the message as an alert.
     */
    private void GetFromServer(String userKey) {

        dialog = new MaterialDialog.Builder(MainActivity.this)
                .title(R.string.app_name)
                .content(R.string.padrao_processando)
                .progress(true, 0).canceledOnTouchOutside(false).show();

        try {
            SincronizacaoController controller = SincronizacaoController.getInstance(getApplicationContext());
            controller.setUserKey(userKey);
            controller.setDialog(dialog);
            // The callbacks dismiss whatever the dialog field holds when they run, which is this
            // progress dialog unless another step replaced it meanwhile.
            controller.GetAllFromServer(new ResultCallBack() {
                @Override
                public void onSuccess(String msg) {
                    showToast(msg);
                    setFragmentMain();
                    dialog.dismiss();
                }

                @Override
                public void onError(String msg) {
                    dialog.dismiss();
                    showAlert(msg);
                }
            });

        } catch (Exception ex) {
            // Only exceptions thrown while starting the request land here; later failures arrive
            // through onError.
            dialog.dismiss();
            showAlert(getString(R.string.error_server));
        }
    }

    /**
     * Same flow as GetFromServer, but uploads the given pending assets through SendAllToServer.
     */
    private void SendToServer(String userKey, List<Ativo> ativosSend) {
        dialog = new MaterialDialog.Builder(MainActivity.this)
                .title(R.string.app_name)
                .content(R.string.padrao_processando)
                .progress(true, 0).canceledOnTouchOutside(false).show();

        try {
            SincronizacaoController controller = SincronizacaoController.getInstance(getApplicationContext());
            controller.setUserKey(userKey);
            controller.setDialog(dialog);
            controller.SendAllToServer(ativosSend, new ResultCallBack() {
                @Override
                public void onSuccess(String msg) {
                    showToast(msg);
                    setFragmentMain();
                    dialog.dismiss();

                }

                @Override
                public void onError(String msg) {
                    dialog.dismiss();
                    showAlert(msg);
                }
            });

        } catch (Exception ex) {
            dialog.dismiss();
            showAlert(getString(R.string.error_server));
        }
    }


}
