/*
 * Empty type with no fields or methods; an instance conveys only its class.
 */
package cn.taltatra.obdalin.bean;

public class MessageSystemEvent {
}
