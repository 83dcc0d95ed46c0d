/*
 * Holds a visitor-list filter made of two parts. One is a quick-filter switch and type, a show-all
 * flag and a visiting-time range; the other is a custom filter of consultation and track keywords,
 * each with an include-or-exclude flag, plus a flag requiring both to match. initDefaultModel
 * builds the baseline instance, and isSetNewValue compares a given model field by field against a
 * freshly built baseline to tell whether anything differs from it. QUICK_FILTER_TYPE supplies the
 * int codes stored in quickFilterType.
 */
package com.brilenor.app.business.dialogue.model;

public class VisitorFilterModel {
    /**
     * 快速筛选开关
     */
    private Boolean quickFilterSwitch ;
    /**
     * 快速筛选类型
     */
    private int quickFilterType ;
    /**
     * 是否显示全部人
     */
    private Boolean isShowAllChat ;
    /**
     * 停留时间筛选：最小值
     */
    private int minVisitingTime ;
    /**
     * 停留时间筛选：最大值
     */
    private int maxVisitingTime ;
    /**
     * 自定义筛选开关
     */
    private Boolean customFilterSwitch ;
    /**
     * 咨询关键字筛选
     */
    private String infoFilterText ;
    /**
     * 咨询关键字包含还是不包含
     */
    private Boolean isContainInfoFilterText ;
    /**
     * 咨询轨迹关键字筛选
     */
    private String trackFilterText ;
    /**
     * 咨询轨迹关键字包含还是不包含
     */
    private Boolean isContainTrackFilterText ;
    /**
     * 是否要同时满足 咨询关键字和咨询轨迹
     */
    private Boolean isBothSatisfyInfoAndTrack ;

    public Boolean getQuickFilterSwitch() {
        return quickFilterSwitch;
    }

    public void setQuickFilterSwitch(Boolean quickFilterSwitch) {
        this.quickFilterSwitch = quickFilterSwitch;
    }

    public int getQuickFilterType() {
        return quickFilterType;
    }

    public void setQuickFilterType(int quickFilterType) {
        this.quickFilterType = quickFilterType;
    }

    public Boolean getShowAllChat() {
        return isShowAllChat;
    }

    public void setShowAllChat(Boolean showAllChat) {
        isShowAllChat = showAllChat;
    }

    public int getMinVisitingTime() {
        return minVisitingTime;
    }

    public void setMinVisitingTime(int minVisitingTime) {
        this.minVisitingTime = minVisitingTime;
    }

    public int getMaxVisitingTime() {
        return maxVisitingTime;
    }

    public void setMaxVisitingTime(int maxVisitingTime) {
        this.maxVisitingTime = maxVisitingTime;
    }

    public Boolean getCustomFilterSwitch() {
        return customFilterSwitch;
    }

    public void setCustomFilterSwitch(Boolean customFilterSwitch) {
        this.customFilterSwitch = customFilterSwitch;
    }

    public String getInfoFilterText() {
        return infoFilterText;
    }

    public void setInfoFilterText(String infoFilterText) {
        this.infoFilterText = infoFilterText;
    }

    public Boolean getContainInfoFilterText() {
        return isContainInfoFilterText;
    }

    public void setContainInfoFilterText(Boolean containInfoFilterText) {
        isContainInfoFilterText = containInfoFilterText;
    }

    public String getTrackFilterText() {
        return trackFilterText;
    }

    public void setTrackFilterText(String trackFilterText) {
        this.trackFilterText = trackFilterText;
    }

    public Boolean getContainTrackFilterText() {
        return isContainTrackFilterText;
    }

    public void setContainTrackFilterText(Boolean containTrackFilterText) {
        isContainTrackFilterText = containTrackFilterText;
    }

    public Boolean getBothSatisfyInfoAndTrack() {
        return isBothSatisfyInfoAndTrack;
    }

    public void setBothSatisfyInfoAndTrack(Boolean bothSatisfyInfoAndTrack) {
        isBothSatisfyInfoAndTrack = bothSatisfyInfoAndTrack;
    }

    /**
     * 初始化一个默认值
     */
    public static VisitorFilterModel initDefaultModel() {
        // Sets every field explicitly, so the baseline has no null Boolean or String;
        // isSetNewValue relies on this, and any new field needs a default here and a matching
        // check there.
        VisitorFilterModel model = new VisitorFilterModel();
        model.setQuickFilterSwitch(false);
        model.setCustomFilterSwitch(false);
        model.setQuickFilterType(QUICK_FILTER_TYPE.SHOW_HAVE_TALKED);
        model.setShowAllChat(true);
        model.setMinVisitingTime(0);
        // The default range is 0 to 43200; a model left at these bounds counts as unchanged.
        model.setMaxVisitingTime(43200);
        model.setContainInfoFilterText(true);
        model.setContainTrackFilterText(true);
        model.setInfoFilterText("");
        model.setTrackFilterText("");
        model.setBothSatisfyInfoAndTrack(false);
        return model;
    }

    /**
     * 判断newVisitorModel相较于默认值 有没有设置新的值
     */
    public static boolean isSetNewValue(VisitorFilterModel newVisitorModel) {
        if (newVisitorModel == null){
            return false;
        }
        // A new baseline is built on each call rather than cached, so the comparison always uses
        // the current defaults.
        VisitorFilterModel visitorFilterModel = initDefaultModel();
        // Boolean getters are compared with !=, which compares object references; values stored
        // through autoboxing, as in initDefaultModel, are the shared Boolean.TRUE or Boolean.FALSE
        // instances, so equal autoboxed values compare as unchanged. A null field never matches
        // the non-null default and counts as changed.
        if (newVisitorModel.getQuickFilterSwitch() != visitorFilterModel.getQuickFilterSwitch()){
            return true;
        }
        if (newVisitorModel.getCustomFilterSwitch() != visitorFilterModel.getCustomFilterSwitch()){
            return true;
        }
        if (newVisitorModel.getQuickFilterType() != visitorFilterModel.getQuickFilterType()){
            return true;
        }
        if (newVisitorModel.getShowAllChat() != visitorFilterModel.getShowAllChat()){
            return true;
        }
        if (newVisitorModel.getMinVisitingTime() != visitorFilterModel.getMinVisitingTime()){
            return true;
        }
        // Example: a default model whose maxVisitingTime was set to 600 passes every earlier check
        // and returns true here, since 600 != 43200.
        if (newVisitorModel.getMaxVisitingTime() != visitorFilterModel.getMaxVisitingTime()){
            return true;
        }
        if (newVisitorModel.getContainInfoFilterText() != visitorFilterModel.getContainInfoFilterText()){
            return true;
        }
        if (newVisitorModel.getContainTrackFilterText() != visitorFilterModel.getContainTrackFilterText()){
            return true;
        }
        // The strings are compared by calling equals on the new model's value, so infoFilterText
        // and trackFilterText must be non-null by this point.
        if (!newVisitorModel.getInfoFilterText().equals(visitorFilterModel.getInfoFilterText())){
            return true;
        }
        if (!newVisitorModel.getTrackFilterText().equals(visitorFilterModel.getTrackFilterText())){
            return true;
        }
        if (newVisitorModel.getBothSatisfyInfoAndTrack() != visitorFilterModel.getBothSatisfyInfoAndTrack()){
            return true;
        }
        // Reached only when all eleven fields match the defaults.
        return false;
    }

    /**
     * Constant holder for quickFilterType values; although it is an inner class, its static final
     * ints can be read as VisitorFilterModel.QUICK_FILTER_TYPE.X without an instance. The default
     * model uses SHOW_HAVE_TALKED (2).
     */
    public class QUICK_FILTER_TYPE {
        /**
         * 显示聊过的客人
         */
        public static final int SHOW_HAVE_TALKED = 2;

        /**
         * 显示停留时长大于某值的客人
         */
        public static final int SHOW_GREATER_MIN_VISITING_TIME = 4;

        /**
         * 显示停留时长小于某值的客人
         */
        public static final int SHOW_LESS_MAX_VISITING_TIME = 8;

    }
}
