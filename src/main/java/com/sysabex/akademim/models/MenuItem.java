package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of a menu tree. Groups hold child entries, and the class also carries navigation and
 * display state.
 */
@SuppressWarnings("serial")
public class MenuItem implements Serializable {
	private String menuTag;
	private String title;
	private int notificationNumber;
	private boolean isMenuGroup;
	private ArrayList<MenuItem> children;
	private boolean closeAfterClick;
	/**
	 * Resource ids default to 0 when unset. The image URL fields are a separate pair, and nothing
	 * here keeps ids and URLs in step.
	 */
	private int passiveImageId;
	private int activeImageId;

	/**
	 * Selection and open state are plain flags changed by callers. They are serialized along with
	 * the rest of the item.
	 */
	private boolean isSelected;
	private boolean isOpened;
	private boolean isLoginRequired;
	/**
	 * Stored as a Class object rather than a name. Serialization therefore needs the same class to
	 * be loadable on the receiving side.
	 */
	private Class<?> targetActivity;
	/**
	 * Arbitrary payload handed along with the item. It must itself be serializable for the whole
	 * item to serialize.
	 */
	private Serializable object;
	private String passiveImageUrl;
	private String activeImageUrl;
	private boolean clearPreviousActivities;
	private boolean inTestMode;

	private static final long serialVersionUID = 1L;

	public String getMenuTag() {
		return menuTag;
	}

	public void setMenuTag(String menuTag) {
		this.menuTag = menuTag;
	}

	/**
	 * @return the iconId
	 */
	public int getPassiveImageId() {
		return passiveImageId;
	}

	/**
	 * @param iconId
	 *            the iconId to set
	 */
	public void setPassiveImageId(int iconId) {
		this.passiveImageId = iconId;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the number을 얻는다.
	 */
	public int getNotificationNumber() {
		return notificationNumber;
	}

	/**
	 * @param number
	 *            the number to set
	 */
	public void setNotificationNumber(int number) {
		this.notificationNumber = number;
	}

	/**
	 * @return the isMenuGroup
	 */
	public boolean isMenuGroup() {
		return isMenuGroup;
	}

	/**
	 * @param isMenuGroup
	 *            the isMenuGroup to set
	 */
	public void setMenuGroup(boolean isMenuGroup) {
		this.isMenuGroup = isMenuGroup;
	}

	/**
	 * @return the children
	 */
	public ArrayList<MenuItem> getChildren() {
		// Lazily created so this getter never returns null. Callers add children through the
		// returned list. A leaf also ends up holding an empty list once this is called.
		if (children == null) {
			children = new ArrayList<MenuItem>();
		}
		return children;
	}

	/**
	 * @return the closeAfterClick
	 */
	public boolean isCloseAfterClick() {
		return closeAfterClick;
	}

	/**
	 * @param closeAfterClick
	 *            the closeAfterClick to set
	 */
	public void setCloseAfterClick(boolean closeAfterClick) {
		this.closeAfterClick = closeAfterClick;
	}

	/**
	 * @return the iconId
	 */
	public int getActiveImageId() {
		return activeImageId;
	}

	/**
	 * @param iconId
	 *            the iconId to set
	 */
	public void setActiveImageId(int iconId) {
		this.activeImageId = iconId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isOpened() {
		return isOpened;
	}

	public void setOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}

	/**
	 * @return the isLoginRequired
	 */
	public boolean isLoginRequired() {
		return isLoginRequired;
	}

	/**
	 * @param isLoginRequired
	 *            the isLoginRequired to set
	 */
	public void setLoginRequired(boolean isLoginRequired) {
		this.isLoginRequired = isLoginRequired;
	}

	/**
	 * @return the targetActivity
	 */
	public Class<?> getTargetActivity() {
		return targetActivity;
	}

	/**
	 * @param targetActivity
	 *            the targetActivity to set
	 */
	public void setTargetActivity(Class<?> targetActivity) {
		this.targetActivity = targetActivity;
	}

	/**
	 * @return the object
	 */
	public Serializable getObject() {
		return object;
	}

	public void setObject(Serializable object) {
		this.object = object;
	}

	/**
	 * @return the passiveImageUrl
	 */
	public String getPassiveImageUrl() {
		return passiveImageUrl;
	}

	/**
	 * @param passiveImageUrl
	 *            the passiveImageUrl to set
	 */
	public void setPassiveImageUrl(String passiveImageUrl) {
		this.passiveImageUrl = passiveImageUrl;
	}

	/**
	 * @return the activeImageUrl
	 */
	public String getActiveImageUrl() {
		return activeImageUrl;
	}

	/**
	 * @param activeImageUrl
	 *            the activeImageUrl to set
	 */
	public void setActiveImageUrl(String activeImageUrl) {
		this.activeImageUrl = activeImageUrl;
	}

	public boolean isClearPreviousActivities() {
		return clearPreviousActivities;
	}

	public void setClearPreviousActivities(boolean clearPreviousActivities) {
		this.clearPreviousActivities = clearPreviousActivities;
	}

	public boolean isInTestMode() {
		return inTestMode;
	}

	public void setInTestMode(boolean inTestMode) {
		this.inTestMode = inTestMode;
	}
}
