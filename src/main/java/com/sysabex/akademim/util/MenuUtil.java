/*
 * Builds the side menu model as a new list on each call: a user header, an assigned-trainings
 * entry, a completed-trainings entry and a catalog group. The catalog group gets one child per
 * category from App's main object, and each child opens CategoryListActivity carrying its
 * Category. Login-required and close-after-click flags are set per item for the menu's click
 * handling to read.
 */
package com.sysabex.akademim.util;

import android.app.Activity;

import com.sysabex.akademim.App;
import com.sysabex.akademim.AramaSonucuListActivity;
import com.sysabex.akademim.CategoryListActivity;
import com.sysabex.akademim.EgitimListActivity;
import com.sysabex.akademim.MainActivity;
import com.sysabex.akademim.R;
import com.sysabex.akademim.models.Category;
import com.sysabex.akademim.models.MenuItem;

import java.util.ArrayList;

public class MenuUtil
{
	/**
	 * Menu item listesini olusturur
	 * 
	 * @return menuItems list of MenuItem
	 */
	public static ArrayList<MenuItem> getMenuItems(Activity activity)
	{
		ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
		
		MenuItem kullanici = new MenuItem();
		kullanici.setLoginRequired(false);
		kullanici.setMenuGroup(false);
		// With no user or no full name the header keeps no title; otherwise the name is shown
		// upper-cased.
		if(App.getUser_2() != null && App.getUser_2().getFullName() != null)
			kullanici.setTitle(App.getUser_2().getFullName().toUpperCase());
		kullanici.setActiveImageId(R.drawable.ic_person);
		kullanici.setPassiveImageId(R.drawable.ic_person);
		menuItems.add(kullanici);

		MenuItem benimEgitimlerim = new MenuItem();
		benimEgitimlerim.setActiveImageId(R.drawable.left_icon_atananlar_selected);
		benimEgitimlerim.setPassiveImageId(R.drawable.left_icon_atananlar);
		//Arama sonuclari listesinde secili olrak tasinmayacak.
		if(!(activity instanceof AramaSonucuListActivity))
			benimEgitimlerim.setSelected(true);
		benimEgitimlerim.setTitle(activity.getString(R.string.benimEgitimlerim));
		benimEgitimlerim.setNotificationNumber(0);
		benimEgitimlerim.setMenuGroup(false);
		// Opening MainActivity from here clears the earlier activities and closes the menu.
		benimEgitimlerim.setTargetActivity(MainActivity.class);
		benimEgitimlerim.setClearPreviousActivities(true);
		benimEgitimlerim.setCloseAfterClick(true);
		benimEgitimlerim.setLoginRequired(false);
		menuItems.add(benimEgitimlerim);

		MenuItem tamamlananEgitim = new MenuItem();
		tamamlananEgitim.setActiveImageId(R.drawable.left_icon_devamlar_selected);
		tamamlananEgitim.setPassiveImageId(R.drawable.left_icon_devamlar);
		tamamlananEgitim.setLoginRequired(false);
		tamamlananEgitim.setMenuGroup(false);
		tamamlananEgitim.setTitle(activity.getString(R.string.tamamlananEgitimlerim));
		tamamlananEgitim.setTargetActivity(EgitimListActivity.class);
		// The only item in this list given a tag; it opens EgitimListActivity with it, and unlike
		// the first entry it needs login.
		tamamlananEgitim.setMenuTag("SHOW_COMPLETED");
		tamamlananEgitim.setMenuGroup(false);
		tamamlananEgitim.setSelected(false);
		tamamlananEgitim.setCloseAfterClick(true);
		tamamlananEgitim.setLoginRequired(true);
		menuItems.add(tamamlananEgitim);
		
		MenuItem egitimKatalogu = new MenuItem();
		egitimKatalogu.setPassiveImageId(R.drawable.ic_tumkategoriler);
		egitimKatalogu.setActiveImageId(R.drawable.ic_tumkategoriler);
		egitimKatalogu.setSelected(false);
		egitimKatalogu.setTitle(activity.getString(R.string.egitimKatalogu));
		egitimKatalogu.setNotificationNumber(0);
		// A group with no target activity; it stays open on click so one of its children can be
		// chosen.
		egitimKatalogu.setMenuGroup(true);
		egitimKatalogu.setCloseAfterClick(false);
		egitimKatalogu.setLoginRequired(true);
		
		//Kategoriler liste halinde menu item olarak eklenir
		if(App.getMainObject() != null && App.getMainObject().getCategoryList() != null)
		{
			for(Category category : App.getMainObject().getCategoryList())
			{
				MenuItem submenu = new MenuItem();
				submenu.setActiveImageId(R.drawable.ic_submenu_selected);
				submenu.setPassiveImageId(R.drawable.ic_submenu_unselected);
				submenu.setSelected(false);
				submenu.setTitle(category.getTitle());
				submenu.setNotificationNumber(0);
				submenu.setMenuGroup(false);
				submenu.setTargetActivity(CategoryListActivity.class);
				submenu.setCloseAfterClick(true);
				submenu.setLoginRequired(false);
				// Each child holds its Category object and, unlike the group, needs no login.
				submenu.setObject(category);
				
				egitimKatalogu.getChildren().add(submenu);
			}
		}
		
		// The order of the adds is the menu order: header, assigned, completed, catalog.
		menuItems.add(egitimKatalogu);
		
		return menuItems;
	}
}
