/*
 * Declares one callback method receiving a BaseActivity and an int type code.
 */
package cn.taltatra.obdalin.base;

public interface ActivityCallBack {
    public void doInActivity(BaseActivity activity, int type);
}
