package cn.taltatra.obdalin.bean;

/**
 * Carries no data; tells the password recovery screen to close.
 */
public class EmptyBeanH {
}
