/*
 * Fills a RecyclerView with one row per package name, showing the name, its icon and label from
 * PackageManager, and a tick on the row whose package the system resolves as the default handler
 * for the category in AppHelper.Category_name. onBindViewHolder picks that category's intent,
 * resolves it with MATCH_DEFAULT_ONLY, compares the result with the row, and sets the tick plus
 * the visibility and listeners of CategoryListActivity's two static buttons. Their dialogs either
 * start the category intent so a default can be chosen, or open the current default's app-details
 * settings screen. Every dialog button plays the objAnimation field, which is reloaded on each
 * bind.
 */
package com.ixdetix.app.manager.vs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import java.util.List;

/**
 * Holds the list passed to the constructor by reference, so whoever changes that list must also
 * tell the adapter through RecyclerView's notify calls, or the item count and the per-row lookups
 * go out of step.
 */
public class CommonAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Source of the PackageManager, the string resources and the activity starts, and the context
     * every Dialog here is built on, so it has to be one that can show windows, such as an
     * activity.
     */
    Context mContext;
    /**
     * Each entry is a package name. Positions index into it directly, and onBindViewHolder also
     * calls contains on it to learn whether the resolved default is listed at all.
     */
    List<String> mRecyclerViewItems;
    /**
     * Written on every bind and read straight after. A field rather than a local, so it only holds
     * the label of the row bound last.
     */
    String appName;
    /**
     * Reloaded from R.anim.button_push on each bind. The dialog click handlers read the field when
     * they run, not when they are created, so they play whichever instance the latest bind loaded.
     */
    Animation objAnimation;

    /**
     * No work beyond storing the two references. Rows are built and filled later by
     * onCreateViewHolder and onBindViewHolder.
     */
    public CommonAdapter(Context context, List<String> recyclerViewItems) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent is
        // still passed so the layout's root parameters are honoured.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_adapter, parent, false);
        // The only holder type this adapter creates, which is what makes the cast in
        // onBindViewHolder hold for every row.
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Cannot fail, as onCreateViewHolder returns only MenuItemViewHolder and the adapter
        // declares a single view type.
        final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
        Log.d("Check", mRecyclerViewItems.get(position) );
        // A fresh Animation per bind, stored in the shared field instead of a local, so all open
        // dialogs use the most recent one.
        objAnimation = AnimationUtils.loadAnimation(mContext, R.anim.button_push);

        menuItemHolder.txt_appPackage.setText(mRecyclerViewItems.get(position));
        Drawable icon = null;
        // getApplicationIcon throws NameNotFoundException when the package is not installed, for
        // example if it was removed after the list was built. The stack trace is printed and icon
        // stays null.
        try {
            icon = mContext.getPackageManager().getApplicationIcon(mRecyclerViewItems.get(position));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Passing null clears the recycled ImageView, so a reused row never keeps the icon of the
        // package it showed before.
        menuItemHolder.img_icon.setImageDrawable(icon);

        final PackageManager pm = mContext.getPackageManager();
        try {
            // GET_META_DATA is passed to getApplicationInfo, and the label comes back as a
            // CharSequence that is cast to String before being stored in the field.
            appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(mRecyclerViewItems.get(position), PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appName = null;
        }
        // appName is a field, not a local, so it is cleared when the label lookup fails, as the
        // icon is, rather than keep the label from the last successful bind.
        menuItemHolder.txt_appName.setText(appName);

        // Every branch below writes the visibility and click listeners of CategoryListActivity's
        // static buttons, which all rows share. A row that is not the default changes them only
        // when the default is not listed at all, so the bind order does not decide their state,
        // and each bind replaces the previous listener. The captured default package is the same
        // for every row of a category, so the listeners act the same whichever row set them. If
        // Category_name matches no branch, the tick and the shared buttons keep their earlier
        // state.
        if (AppHelper.Category_name == "Browser") {
            // A view intent on a bare web scheme, used only to ask which activity handles web
            // links. The set-default button below starts a different intent, with the browsable
            // category and a full address.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            // package of the app that currently handles this intent by default
            ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // When several apps match and none is set as default, the resolved entry can be the
            // system's chooser, whose package equals no row, so no row is ticked. When nothing
            // resolves as a default, the empty name equals no row either.
            String defaultPackageName = resolveInfo != null ? resolveInfo.activityInfo.packageName : "";
            // Logs the resolved package at error level on every bind of every row in this
            // category.
            Log.e("DefaultBrower", defaultPackageName);
            // Called on defaultPackageName, which the line above has turned into an empty string
            // whenever nothing resolves, so this comparison never meets a null.
            if (defaultPackageName.equals(mRecyclerViewItems.get(position))) {
                // Example: with three packages listed and the second resolved as default, binding
                // it ticks that row, hides set-default and shows clear. With only one package
                // listed, clear is hidden too, since that app is then the only choice.
                menuItemHolder.img_tick.setVisibility(View.VISIBLE);
                CategoryListActivity.btn_defaultapp.setVisibility(View.GONE);
                if (mRecyclerViewItems.size()>1) {
                    CategoryListActivity.btn_clear.setVisibility(View.VISIBLE);
                } else{
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            } else {
                menuItemHolder.img_tick.setVisibility(View.GONE);
                // Example: list [a, b] with default c means every row takes this path and shows
                // set-default with clear hidden. With default b, row a skips this block and the
                // shared buttons keep what row b's bind gave them.
                if (!mRecyclerViewItems.contains(defaultPackageName)) {
                    CategoryListActivity.btn_defaultapp.setVisibility(View.VISIBLE);
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            }

            // The other branches, except Launcher, set their own listener on btn_defaultapp
            // through SetDefaultDialog.
            CategoryListActivity.btn_defaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A touch outside the dialog does not close it, so the Yes and No buttons are
                    // the way out, apart from the back key.
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
                    Button yesbtn = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    Button NoBtn = (Button) dialog.findViewById(R.id.dialog_save_btn_no);
                    // The same set_default message string that SetDefaultDialog uses.
                    textView.setText(mContext.getResources().getString(R.string.set_default));
                    yesbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The animation runs on the tapped Yes button itself, the same shared
                            // objAnimation every dialog button plays.
                            view.startAnimation(objAnimation);
                            // Starting a browsable view of a web address lets the system show its
                            // app picker when no browser is set as default, which is where the
                            // user can choose one and keep it.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse("http://www.google.com"));
                            try {
                                mContext.startActivity(intent);
                                // Reached only if startActivity returned without throwing, so when
                                // no activity can handle the intent the exception is printed and
                                // the list activity stays open.
                                CategoryListActivity.categoryActivity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    NoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // No only closes the dialog and leaves the shared buttons and the list
                            // as they were.
                            view.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            // Shown only while a listed package is the resolved default, so this dialog always
            // concerns the ticked app.
            CategoryListActivity.btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same layout, style and outside-touch rule as the set-default dialog, only
                    // the message differs.
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
                    Button yesbtn = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    Button NoBtn = (Button) dialog.findViewById(R.id.dialog_save_btn_no);
                    textView.setText(mContext.getResources().getString(R.string.clear_default));
                    yesbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            // Opens the system details screen of the default package, where the
                            // user can clear its defaults. defaultPackageName is a local captured
                            // by the listener, fixed at the time of the bind that set it.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + defaultPackageName));
                            // The Yes handler does not dismiss the dialog or finish the activity,
                            // so the dialog is still up when the user comes back from settings.
                            mContext.startActivity(intent);
                        }
                    });

                    NoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        } else if (AppHelper.Category_name == "Camera") {
            // Resolves the image-capture action to find the default camera app.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Resolved the same way as Browser, and the same intent object is captured below and
            // handed to SetDefaultDialog.
            ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String defaultPackageName = resolveInfo != null ? resolveInfo.activityInfo.packageName : "";

            // Same tick and button rules as Browser: the default row hides set-default and shows
            // clear only when more than one package is listed.
            if (defaultPackageName.equals(mRecyclerViewItems.get(position))) {
                menuItemHolder.img_tick.setVisibility(View.VISIBLE);
                CategoryListActivity.btn_defaultapp.setVisibility(View.GONE);
                if (mRecyclerViewItems.size()>1) {
                    CategoryListActivity.btn_clear.setVisibility(View.VISIBLE);
                } else{
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            } else {
                menuItemHolder.img_tick.setVisibility(View.GONE);
                if (!mRecyclerViewItems.contains(defaultPackageName)) {
                    CategoryListActivity.btn_defaultapp.setVisibility(View.VISIBLE);
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            }

            CategoryListActivity.btn_defaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the intent that was resolved above, so the set-default action targets
                    // exactly the kind of app whose default the tick reflects.
                    SetDefaultDialog(intent);
                }
            });

            // Same clear dialog as Browser, naming the default package captured by this bind.
            CategoryListActivity.btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
                    Button yesbtn = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    Button NoBtn = (Button) dialog.findViewById(R.id.dialog_save_btn_no);
                    textView.setText(mContext.getResources().getString(R.string.clear_default));
                    yesbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + defaultPackageName));
                            mContext.startActivity(intent);
                        }
                    });

                    NoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else if (AppHelper.Category_name == "Launcher") {
            // Home intent, resolved to find the default launcher. The resolved result is matched
            // against each row like the other categories.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String defaultPackageName = resolveInfo != null ? resolveInfo.activityInfo.packageName : "";
            if (defaultPackageName.equals(mRecyclerViewItems.get(position))) {
                menuItemHolder.img_tick.setVisibility(View.VISIBLE);
                // Every path in this branch hides set-default and shows clear, whatever the list
                // size and whether the row matches, and no set-default listener is installed for
                // this category.
                CategoryListActivity.btn_defaultapp.setVisibility(View.GONE);
                if (mRecyclerViewItems.size()>1) {
                    CategoryListActivity.btn_clear.setVisibility(View.VISIBLE);
                } else{
                    CategoryListActivity.btn_clear.setVisibility(View.VISIBLE);
                }
            } else {
                menuItemHolder.img_tick.setVisibility(View.GONE);
                // Unlike the other categories, a row that is not the default still sets both
                // buttons, without checking whether the default is listed.
                CategoryListActivity.btn_defaultapp.setVisibility(View.GONE);
                CategoryListActivity.btn_clear.setVisibility(View.VISIBLE);
            }

            // The only listener this branch sets. Its confirmation leads to the details screen of
            // the default launcher package.
            CategoryListActivity.btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
                    Button yesbtn = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    Button NoBtn = (Button) dialog.findViewById(R.id.dialog_save_btn_no);
                    textView.setText(mContext.getResources().getString(R.string.clear_default));
                    yesbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + defaultPackageName));
                            mContext.startActivity(intent);
                        }
                    });

                    NoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }else if (AppHelper.Category_name == "Dialer") {
            // Dial action with the default category, resolved to find the default phone app.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String defaultPackageName = resolveInfo != null ? resolveInfo.activityInfo.packageName : "";
            // On a match this branch leaves btn_defaultapp as an earlier bind set it; only a
            // mismatch in a list without the default writes its visibility. Message, Calendar, Map
            // and Email behave the same way.
            if (defaultPackageName.equals(mRecyclerViewItems.get(position))) {
                // btn_defaultapp is not written on this path, as the comment above says. btn_clear
                // still follows the list size.
                menuItemHolder.img_tick.setVisibility(View.VISIBLE);
                if (mRecyclerViewItems.size()>1) {
                    CategoryListActivity.btn_clear.setVisibility(View.VISIBLE);
                } else{
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            } else {
                menuItemHolder.img_tick.setVisibility(View.GONE);
                if (!mRecyclerViewItems.contains(defaultPackageName)) {
                    CategoryListActivity.btn_defaultapp.setVisibility(View.VISIBLE);
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            }

            CategoryListActivity.btn_defaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dialer resolves with the dial action, and this same intent is what
                    // SetDefaultDialog starts.
                    SetDefaultDialog(intent);
                }
            });

            // The clear listener has the same structure as the other categories' and captures this
            // branch's defaultPackageName.
            CategoryListActivity.btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
                    Button yesbtn = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    Button NoBtn = (Button) dialog.findViewById(R.id.dialog_save_btn_no);
                    textView.setText(mContext.getResources().getString(R.string.clear_default));
                    yesbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + defaultPackageName));
                            mContext.startActivity(intent);
                        }
                    });
                    NoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }else if (AppHelper.Category_name == "Message") {
            // Main action plus the messaging app category, resolved to find the default messaging
            // app.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_MESSAGING);
            ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String defaultPackageName = resolveInfo != null ? resolveInfo.activityInfo.packageName : "";
            if (defaultPackageName.equals(mRecyclerViewItems.get(position))) {
                menuItemHolder.img_tick.setVisibility(View.VISIBLE);
                if (mRecyclerViewItems.size()>1) {
                    CategoryListActivity.btn_clear.setVisibility(View.VISIBLE);
                } else{
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            } else {
                menuItemHolder.img_tick.setVisibility(View.GONE);
                if (!mRecyclerViewItems.contains(defaultPackageName)) {
                    CategoryListActivity.btn_defaultapp.setVisibility(View.VISIBLE);
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            }


            CategoryListActivity.btn_defaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the main messaging intent through the shared set-default dialog.
                    SetDefaultDialog(intent);
                }
            });

            CategoryListActivity.btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
                    Button yesbtn = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    Button NoBtn = (Button) dialog.findViewById(R.id.dialog_save_btn_no);
                    textView.setText(mContext.getResources().getString(R.string.clear_default));
                    yesbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + defaultPackageName));
                            mContext.startActivity(intent);
                        }
                    });
                    NoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }else if (AppHelper.Category_name == "Calendar") {
            // Main action plus the calendar app category. Matching and button rules follow the
            // Dialer pattern.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_CALENDAR);
            ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String defaultPackageName = resolveInfo != null ? resolveInfo.activityInfo.packageName : "";
            if (defaultPackageName.equals(mRecyclerViewItems.get(position))) {
                menuItemHolder.img_tick.setVisibility(View.VISIBLE);
                if (mRecyclerViewItems.size()>1) {
                    CategoryListActivity.btn_clear.setVisibility(View.VISIBLE);
                } else{
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            } else {
                menuItemHolder.img_tick.setVisibility(View.GONE);
                if (!mRecyclerViewItems.contains(defaultPackageName)) {
                    CategoryListActivity.btn_defaultapp.setVisibility(View.VISIBLE);
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            }
            CategoryListActivity.btn_defaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same shared set-default dialog, with the calendar intent resolved above.
                    SetDefaultDialog(intent);
                }
            });

            CategoryListActivity.btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
                    Button yesbtn = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    Button NoBtn = (Button) dialog.findViewById(R.id.dialog_save_btn_no);
                    textView.setText(mContext.getResources().getString(R.string.clear_default));
                    yesbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + defaultPackageName));
                            mContext.startActivity(intent);
                        }
                    });

                    NoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }else if (AppHelper.Category_name == "Map") {
            // Main action plus the maps app category, resolved to find the default maps app.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_MAPS);
            ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String defaultPackageName = resolveInfo != null ? resolveInfo.activityInfo.packageName : "";
            if (defaultPackageName.equals(mRecyclerViewItems.get(position))) {
                menuItemHolder.img_tick.setVisibility(View.VISIBLE);
                if (mRecyclerViewItems.size()>1) {
                    CategoryListActivity.btn_clear.setVisibility(View.VISIBLE);
                } else{
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            } else {
                menuItemHolder.img_tick.setVisibility(View.GONE);
                if (!mRecyclerViewItems.contains(defaultPackageName)) {
                    CategoryListActivity.btn_defaultapp.setVisibility(View.VISIBLE);
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            }
            CategoryListActivity.btn_defaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same shared set-default dialog, with the maps intent resolved above.
                    SetDefaultDialog(intent);
                }
            });

            CategoryListActivity.btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
                    Button yesbtn = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    Button NoBtn = (Button) dialog.findViewById(R.id.dialog_save_btn_no);
                    textView.setText(mContext.getResources().getString(R.string.clear_default));
                    yesbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + defaultPackageName));
                            mContext.startActivity(intent);
                        }
                    });

                    NoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }else if (AppHelper.Category_name == "Email") {
            // Main action plus the email app category, the last branch. Any other category name
            // leaves rows and buttons as earlier binds left them.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_EMAIL);
            ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String defaultPackageName = resolveInfo != null ? resolveInfo.activityInfo.packageName : "";
            if (defaultPackageName.equals(mRecyclerViewItems.get(position))) {
                menuItemHolder.img_tick.setVisibility(View.VISIBLE);
                if (mRecyclerViewItems.size()>1) {
                    CategoryListActivity.btn_clear.setVisibility(View.VISIBLE);
                } else{
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            } else {
                menuItemHolder.img_tick.setVisibility(View.GONE);
                if (!mRecyclerViewItems.contains(defaultPackageName)) {
                    CategoryListActivity.btn_defaultapp.setVisibility(View.VISIBLE);
                    CategoryListActivity.btn_clear.setVisibility(View.GONE);
                }
            }

            CategoryListActivity.btn_defaultapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same shared set-default dialog, with the email intent resolved above.
                    SetDefaultDialog(intent);
                }
            });

            CategoryListActivity.btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.dialog_setting);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
                    Button yesbtn = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
                    Button NoBtn = (Button) dialog.findViewById(R.id.dialog_save_btn_no);
                    textView.setText(mContext.getResources().getString(R.string.clear_default));
                    yesbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + defaultPackageName));
                            mContext.startActivity(intent);
                        }
                    });
                    NoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.startAnimation(objAnimation);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }


    }

    /**
     * Set-default dialog of the categories other than Browser: Yes starts the category's own
     * intent, where the system lets the user pick an app and keep it as the default, and closes
     * the list.
     */
    private void SetDefaultDialog(final Intent intent) {
        // Builds a new dialog on each click, with the same layout, style and outside-touch rule as
        // the inline dialogs.
        final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_setting);
        dialog.setCanceledOnTouchOutside(false);
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
        Button yesbtn = (Button) dialog.findViewById(R.id.dialog_save_btn_yes);
        Button NoBtn = (Button) dialog.findViewById(R.id.dialog_save_btn_no);
        textView.setText(mContext.getResources().getString(R.string.set_default));
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                // The dialog is dismissed before the activity starts, so it closes even when the
                // start throws.
                dialog.dismiss();
                try {
                    mContext.startActivity(intent);
                    // Runs only after a successful start. A failing start is caught, printed, and
                    // leaves the list activity open.
                    CategoryListActivity.categoryActivity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        NoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No plays the animation and closes the dialog without starting anything.
                view.startAnimation(objAnimation);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // Read from the held list each time, so it reflects later changes to that list once the
        // adapter is notified.
        return mRecyclerViewItems.size();
    }

    /**
     * Caches the four row views so each bind fills them without looking them up again. Inner, not
     * static, so each holder keeps a reference to the adapter.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView txt_appName;
        TextView txt_appPackage;
        ImageView img_tick;


        MenuItemViewHolder(View itemView) {
            super(itemView);
            // The ids must exist in R.layout.common_adapter. A missing id gives a null field, and
            // the first bind that uses it fails.
            this.img_icon = (ImageView) itemView.findViewById(R.id.icon_iv);
            this.txt_appName = (TextView) itemView.findViewById(R.id.appname);
            this.txt_appPackage = (TextView) itemView.findViewById(R.id.package_tv);
            this.img_tick = (ImageView) itemView.findViewById(R.id.img_tick);
        }
    }

}
