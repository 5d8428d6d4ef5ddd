package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted when a push message of biz type 807 arrives.
 */
public class BizType807Event {
}
