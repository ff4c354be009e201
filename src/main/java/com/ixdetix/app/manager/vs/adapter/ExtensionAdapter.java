/*
 * Fills a RecyclerView with one row per package name: the app's icon, label and package text, plus
 * a tick on the row whose package matches the first activity the system resolves for the current
 * category. The category comes from the static AppHelper.Ext_Category_name, and it selects one
 * branch of onBindViewHolder. The Music, image and video branches query PackageManager and set the
 * tick and the visibility of two buttons that are static fields of ExtensionListActivity. The
 * document branches only wire the set-default button. Every bind replaces the click listeners on
 * those shared buttons, so the active listeners always come from the last row bound. Each button
 * opens a yes/no dialog whose yes action either starts an ACTION_VIEW intent for the category's
 * MIME type or opens the system app-details screen for a package.
 */
package com.ixdetix.app.manager.vs.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.R;

import java.util.List;

import static com.ixdetix.app.manager.vs.activity.ExtensionListActivity.btn_extclear;
import static com.ixdetix.app.manager.vs.activity.ExtensionListActivity.btn_extdefaultapp;

/**
 * Adapter over a list of package names owned by the caller. The constructor stores the list by
 * reference, so later changes to it show once the caller notifies the adapter. The fields below
 * are shared by all binds and are not per-row state.
 */
public class ExtensionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package resolved by the Music query. Each Music bind writes it, and the Music clear dialog
     * reads it when its yes button is clicked. It stays null until a Music bind assigns it. The
     * other media branches declare a local variable with the same name that shadows this field, so
     * their handlers never read the field.
     */
    String packageName=null;
    /**
     * Label of the row currently being bound. It is overwritten on every bind and read right after
     * it is set, so its value carries nothing from one row to the next.
     */
    String appName;
    Context mContext = null;
    /**
     * Press animation for the dialog buttons. It is reloaded on every bind, and the handlers read
     * this field when clicked, so they play whichever instance the most recent bind loaded.
     */
    Animation objAnimation;
     List<String> mRecyclerViewItems;

    /**
     * Keeps the context that is used for PackageManager lookups, resources, starting activities
     * and building Dialogs. Dialogs need a context that can show windows, such as an Activity.
     */
    public ExtensionAdapter(Context context, List<String> recyclerViewItems) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the single common_adapter layout whatever the viewType. attachToRoot is
        // false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.common_adapter, parent, false);
        return new MenuItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderitem, int position) {
        // The cast holds because onCreateViewHolder only ever creates MenuItemViewHolder
        // instances.
        MenuItemViewHolder holder = (MenuItemViewHolder) holderitem;
        // Logs each bound package name under the "Check" tag, one entry per bind.
        Log.d("Check", mRecyclerViewItems.get(position));
        objAnimation = AnimationUtils.loadAnimation(mContext, R.anim.button_push);

        // The package name is shown as-is. The same string is the key for the icon and label
        // lookups that follow.
        holder.txt_appPackage.setText(mRecyclerViewItems.get(position));
        Drawable icon = null;
        try {
            // An unknown or uninstalled package raises NameNotFoundException and leaves icon null.
            // setImageDrawable(null) then clears any image left on a recycled row.
            icon = mContext.getPackageManager().getApplicationIcon(mRecyclerViewItems.get(position));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        holder.img_icon.setImageDrawable(icon);

        PackageManager packageManager = mContext.getPackageManager();
        ApplicationInfo applicationInfo;

        try {
            // GET_META_DATA also loads manifest meta-data, but only the label is read from the
            // result.
            applicationInfo = packageManager.getApplicationInfo(mRecyclerViewItems.get(position), PackageManager.GET_META_DATA);
            // getApplicationLabel returns a CharSequence, which is cast to String here to fit the
            // field.
            appName = (String) packageManager.getApplicationLabel(applicationInfo);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Cleared like the icon, so the row does not show the previous row's label.
            appName = null;
        }

        // A null appName makes the TextView show empty text instead of a label from a previously
        // bound row.
        holder.txt_appName.setText(appName);


        // The category picks exactly one branch. If the value matches no branch, the row gets only
        // its icon and texts, and neither shared button nor the tick is touched.
        if (AppHelper.Ext_Category_name=="Music")
        {
            try {
                // Queries the MUSIC_PLAYER action with MATCH_DEFAULT_ONLY, which keeps only
                // activities that declare CATEGORY_DEFAULT. The package of the first entry
                // returned is the one this branch ticks.
                final Intent mainIntent = new Intent("android.intent.action.MUSIC_PLAYER");


                PackageManager pm = mContext.getPackageManager();
                List<ResolveInfo> lst = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // The empty check only writes a log line. Execution still reaches get(0) below.
                if (lst == null || lst.size() == 0)
                    Log.v("p", "");

                // When the query finds nothing, get(0) throws IndexOutOfBoundsException. The catch
                // below absorbs it, so for that bind the tick and the button visibility are left
                // unchanged.
                Log.v("p", lst.get(0).activityInfo.packageName);

                packageName=lst.get(0).activityInfo.packageName;
                // Worked case: items [A, B] and the first match is A. Row A shows the tick, and
                // since 2 > 1 it shows the clear button. Row B hides its tick, shows set-default,
                // and leaves clear shown because the list contains A. With items [A] alone, row A
                // is ticked and clear is hidden.
                if (packageName.equals(mRecyclerViewItems.get(position))) {
                    holder.img_tick.setVisibility(View.VISIBLE);
                    // Clear is offered only when at least one other listed app exists besides the
                    // ticked one. A single-item list hides it.
                    if (mRecyclerViewItems.size()>1){
btn_extclear.setVisibility(View.VISIBLE);
                    }
else {
                        btn_extclear.setVisibility(View.GONE);
                    }

                } else {
                    // For a non-matching row the tick is hidden and the set-default button is
                    // shown. The shared clear button is hidden only when the list does not hold
                    // the ticked package, so a matching row bound earlier keeps it shown.
                    holder.img_tick.setVisibility(View.GONE);
                    // No code in this adapter sets the set-default button to GONE, so once any
                    // non-matching row is bound, the button stays visible.
                    btn_extdefaultapp.setVisibility(View.VISIBLE);
                    if (!mRecyclerViewItems.contains(packageName)) {
                        btn_extclear.setVisibility(View.GONE);
                    }
                }


            }catch(Exception e)
            {
                // Any failure in the Music lookup is only printed. Binding carries on to the
                // listener setup below.
                e.printStackTrace();
            }

            // Replaced on every Music bind. The listener does not depend on position, so which row
            // set it last makes no difference.
            btn_extdefaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds a new Dialog on the shared dialog_setting layout with a
                    // transparent-background style. Touches outside the dialog do not close it, so
                    // the user closes it through one of its two buttons.
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    // The same layout serves both actions. Only this message text tells the
                    // set-default dialog apart from the clear dialog.
                    MsgTxt.setText(mContext.getResources().getString(R.string.set_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // The intent carries the audio content address and type that the list
                            // was built from, so it resolves to the listed players. When several
                            // apps match and none is preferred, the user picks one in the system
                            // chooser and can make it the default there.
                            intent.setDataAndType(Uri.parse("content://media/internal/audio/media"), "audio/*");
                            // The dialog is dismissed after startActivity returns, so it is
                            // already closed when the user comes back from the started screen.
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    // No only plays the press animation and closes the dialog. It starts nothing
                    // and changes no state.
                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            // The clear dialog's yes button opens the system app-details screen for a package.
            // That screen is where the default-opening settings of that app are shown.
            btn_extclear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    // Uses the clear_default string, which separates this dialog from the
                    // set-default one built on the same layout.
                    MsgTxt.setText(mContext.getResources().getString(R.string.clear_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            v.startAnimation(objAnimation);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // packageName here is the field, read at click time rather than at
                            // bind time. For example, if the latest Music bind resolved package p,
                            // the data becomes the URI "package:" followed by p.
                            intent.setData(Uri.parse("package:" + packageName));
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }else if (AppHelper.Ext_Category_name=="Images(.jpg)"){

            Intent intentS = new Intent(android.content.Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentS.setType("image/*");

            PackageManager manager = mContext.getApplicationContext().getPackageManager();
            // The resolved list feeds the tick check below. Its first entry's package is compared
            // with this row's package name; when nothing resolves, no row is ticked.
            List<ResolveInfo> infoList = manager.queryIntentActivities(intentS, PackageManager.MATCH_DEFAULT_ONLY);
            // Only logs when the list is empty. The ternary on the next line handles the zero-size
            // case.
            if (infoList == null || infoList.size() == 0)
                Log.v("p", "");

            // This local final shadows the packageName field, so the dialog handlers below capture
            // the value resolved for this category and not the Music field.
            final String packageName = infoList.size() == 0 ? null : infoList.get(0).activityInfo.packageName;
            // The row's string is the receiver of equals, so a null packageName gives false and
            // throws no NullPointerException.
            if (mRecyclerViewItems.get(position).equals(packageName)) {
                holder.img_tick.setVisibility(View.VISIBLE);
                if (mRecyclerViewItems.size()>1){
                    // Same rule as Music: clear is shown for the ticked row only when the list
                    // holds more than one package.
                    btn_extclear.setVisibility(View.VISIBLE);
                }
                else {
                    btn_extclear.setVisibility(View.GONE);
                }

            } else {
                holder.img_tick.setVisibility(View.GONE);
                btn_extdefaultapp.setVisibility(View.VISIBLE);
                // When the resolved package is not in the list, no row will be ticked, and the
                // clear button is hidden.
                if (!mRecyclerViewItems.contains(packageName)) {
                    btn_extclear.setVisibility(View.GONE);
                }
            }

            // Replaced on every bind of this category. The listener uses no position data, so the
            // last row bound decides nothing beyond the captured packageName, which is the same
            // for every row.
            btn_extdefaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.set_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // Only a MIME type is set, with no data URI, so which activities match
                            // depends only on the image/jpg type they declare.
                            intent.setDataAndType(null , "image/jpg");
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            // Same clear flow as Music. The yes handler captures this branch's local packageName.
            btn_extclear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.clear_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            v.startAnimation(objAnimation);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Reads the local packageName captured at bind time, so later Music
                            // binds changing the field do not affect it.
                            intent.setData(Uri.parse("package:" + packageName));
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }else if (AppHelper.Ext_Category_name=="Images(.png)"){
            Intent intentS = new Intent(android.content.Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentS.setType("image/*");

            PackageManager manager = mContext.getApplicationContext().getPackageManager();
            List<ResolveInfo> infoList = manager.queryIntentActivities(intentS, PackageManager.MATCH_DEFAULT_ONLY);
            if (infoList == null || infoList.size() == 0)
                Log.v("p", "");

            // Local packageName for the png handlers. It is null when the query finds no activity.
            final String packageName = infoList.size() == 0 ? null : infoList.get(0).activityInfo.packageName;
            // Ticks and sets clear visibility exactly as the jpg branch does, using the same
            // first-match comparison.
            if (mRecyclerViewItems.get(position).equals(packageName)) {
                holder.img_tick.setVisibility(View.VISIBLE);
                if (mRecyclerViewItems.size()>1){
                    btn_extclear.setVisibility(View.VISIBLE);
                }
                else {
                    btn_extclear.setVisibility(View.GONE);
                }

            } else {
                holder.img_tick.setVisibility(View.GONE);
                btn_extdefaultapp.setVisibility(View.VISIBLE);
                if (!mRecyclerViewItems.contains(packageName)) {
                    btn_extclear.setVisibility(View.GONE);
                }
            }


            // The png set-default handler differs from the jpg one only in the MIME type of the
            // intent.
            btn_extdefaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.set_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // Type-only ACTION_VIEW intent for image/png. No data URI is attached.
                            intent.setDataAndType(null , "image/png");
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            // Opens app details for the package that the image query resolved at bind time.
            btn_extclear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.clear_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            v.startAnimation(objAnimation);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Builds the app-details URI from the locally captured package string.
                            intent.setData(Uri.parse("package:" + packageName));
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }else if (AppHelper.Ext_Category_name=="Videos"){

            Intent intentS = new Intent(android.content.Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentS.setType("video/*");

            PackageManager manager = mContext.getApplicationContext().getPackageManager();
            List<ResolveInfo> infoList = manager.queryIntentActivities(intentS, PackageManager.MATCH_DEFAULT_ONLY);
            if (infoList == null || infoList.size() == 0)
                Log.v("p", "");

            // Local packageName from the video query. It stays null when nothing resolves, and no
            // row then equals it.
            final String packageName = infoList.size() == 0 ? null : infoList.get(0).activityInfo.packageName;

            // Same tick and clear-visibility rules as the image branches, applied to the video
            // match.
            if (mRecyclerViewItems.get(position).equals(packageName)) {
                holder.img_tick.setVisibility(View.VISIBLE);
                if (mRecyclerViewItems.size()>1){
                    btn_extclear.setVisibility(View.VISIBLE);
                }
                else {
                    btn_extclear.setVisibility(View.GONE);
                }

            } else {
                holder.img_tick.setVisibility(View.GONE);
                // The non-matching row shows set-default, which no branch ever hides again.
                btn_extdefaultapp.setVisibility(View.VISIBLE);
                if (!mRecyclerViewItems.contains(packageName)) {
                    btn_extclear.setVisibility(View.GONE);
                }
            }

            btn_extdefaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.set_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // The wildcard type lets any activity that declares some video type
                            // accept the intent.
                            intent.setDataAndType(null , "video/*");
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            // The clear handler for videos reads the package captured from the video query.
            btn_extclear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.clear_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            v.startAnimation(objAnimation);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Opens the system details screen for the resolved video package.
                            intent.setData(Uri.parse("package:" + packageName));
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }else if (AppHelper.Ext_Category_name=="Pdf"){
            // The document categories compute no tick and change neither button's visibility. Only
            // the set-default listener is replaced, and the clear button keeps whatever listener
            // an earlier bind gave it.
            btn_extdefaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.set_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // If no installed activity accepts a type-only ACTION_VIEW intent,
                            // startActivity throws ActivityNotFoundException. The same holds for
                            // every set-default handler in this adapter.
                            intent.setDataAndType(null , "application/pdf");
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }else if (AppHelper.Ext_Category_name=="Excel"){
            // Excel uses the same dialog flow as Pdf. Only the MIME type in the yes handler
            // differs.
            btn_extdefaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.set_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // The MIME type of the legacy binary spreadsheet format.
                            intent.setDataAndType(null , "application/vnd.ms-excel");
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }else if (AppHelper.Ext_Category_name=="powerpoint"){
            // The powerpoint category wires only the set-default button, with a presentation MIME
            // type.
            btn_extdefaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.set_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // The MIME type of the legacy binary presentation format.
                            intent.setDataAndType(null,"application/vnd.ms-powerpoint");
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }else if (AppHelper.Ext_Category_name=="document"){
            // The document category targets the legacy Word type. The Docx branch below uses the
            // Open XML type instead.
            btn_extdefaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.set_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // The MIME type of the legacy binary word-processing format.
                            intent.setDataAndType(null,"application/msword");
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }else if (AppHelper.Ext_Category_name=="RTF"){
            // The RTF category wires only the set-default dialog.
            btn_extdefaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.set_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // The MIME type for rich text files.
                            intent.setDataAndType(null,"application/rtf");
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }else if (AppHelper.Ext_Category_name=="Text"){
            // The Text category wires only the set-default dialog, for plain text.
            btn_extdefaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.set_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // The text/plain type, which some activities accept more broadly than
                            // other types.
                            intent.setDataAndType(null,"text/plain");
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }else if (AppHelper.Ext_Category_name=="Docx"){
            // The Docx category wires only the set-default dialog, for the Open XML
            // word-processing format.
            btn_extdefaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.set_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // The full Open XML MIME type for word-processing documents, as
                            // opposed to the legacy type in the document branch.
                            intent.setDataAndType(null,"application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }else if (AppHelper.Ext_Category_name=="Csv"){
            // The Csv category wires only the set-default dialog.
            btn_extdefaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.set_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // The text/csv type for comma-separated values.
                            intent.setDataAndType(null,"text/csv");
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }else if (AppHelper.Ext_Category_name=="Json"){
            // The Json category is the last branch. It too wires only the set-default dialog.
            btn_extdefaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView MsgTxt = (TextView) dialog.findViewById(R.id.dialog_message);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_save_btn_no);

                    MsgTxt.setText(mContext.getResources().getString(R.string.set_default));

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // The application/json type. Activities that do not declare it will
                            // not match.
                            intent.setDataAndType(null,"application/json");
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }


}

    @Override
    public int getItemCount() {
        // The row count follows the list's current size. A caller that changes the list must
        // notify the adapter so that RecyclerView stays in step.
        return  mRecyclerViewItems.size();
    }

    /**
     * Holds the four views of one common_adapter row. They are looked up once when the holder is
     * created, so each bind can set them directly.
     */
    public class  MenuItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView txt_appName,txt_appPackage;
        ImageView img_tick;



        MenuItemViewHolder(View itemView) {
            super(itemView);

            // Icon view that each bind fills with the package's icon, or clears when the lookup
            // fails.
            img_icon = (ImageView) itemView.findViewById(R.id.icon_iv);
            txt_appName = (TextView) itemView.findViewById(R.id.appname);
            txt_appPackage = (TextView) itemView.findViewById(R.id.package_tv);
            // Tick marker whose visibility only the Music, image and video branches change. The
            // document branches leave it as it was.
            img_tick = (ImageView) itemView.findViewById(R.id.img_tick);

        }
    }
}
