package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after a registration so service lists reload.
 */
public class RefreshServiceEvent {
}
