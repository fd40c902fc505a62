/*
 * Stand-in for the phone's SMS messaging (Wireless Messaging API), which MicroEmulator lacks and
 * no registry serves. Only what AppController.sendSms calls.
 */
package javax.wireless.messaging;

/** A message that a MessageConnection makes and sends. */
public interface Message {
}
