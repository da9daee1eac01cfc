/*
 * Carries a six-byte message holding a time value and two status bytes, and converts between these
 * typed fields and a MAVLink payload. pack writes the fields in a fixed order and unpack reads
 * them back in that same order, so the two must change together.
 */
package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

public class msg_app_data_switch_image_information extends MAVLinkMessage{

	public static final int MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION = 14;
	/**
	 * Payload size: four bytes for time plus one byte each for ack and result.
	 */
	public static final int MAVLINK_MSG_LENGTH = 6;
	private static final long serialVersionUID = MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION;

	/**
	 * Sent as an unsigned 32-bit value, so a long is used to hold values above 2^31-1.
	 */
	public long time;
	/**
	 * Sent as an unsigned byte, so a short is used to hold 0 to 255.
	 */
	public short ack;
	public short result;

	public msg_app_data_switch_image_information() {
		msgid = MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION;
	}

	public msg_app_data_switch_image_information(long time, short ack, short result) {
		msgid = MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION;

		this.time = time;
		this.ack = ack;
		this.result = result;
	}

	public msg_app_data_switch_image_information(long time, short ack, short result, int sysid, int compid, boolean isMavlink2) {
		msgid = MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION;

		this.sysid = sysid;
		this.compid = compid;
		this.isMavlink2 = isMavlink2;
		this.time = time;
		this.ack = ack;
		this.result = result;
	}

	/**
	 * Copies the header fields from the received packet, then decodes its payload into time, ack
	 * and result.
	 */
	public msg_app_data_switch_image_information(MAVLinkPacket mavLinkPacket) {
		this.msgid = MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION;

		this.sysid = mavLinkPacket.sysid;
		this.compid = mavLinkPacket.compid;
		this.isMavlink2 = mavLinkPacket.isMavlink2;
		unpack(mavLinkPacket.payload);
	}

	@Override
	public String name() {
		return "MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION";
	}

	@Override
	public MAVLinkPacket pack() {
		MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
		packet.sysid = 255;
		packet.compid = 190;
		packet.msgid = MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION;

		packet.payload.putUnsignedInt(this.time);
		packet.payload.putUnsignedByte(this.ack);
		packet.payload.putUnsignedByte(this.result);
		return packet;
	}

	@Override
	public String toString() {
		return "MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION - sysid:" + this.sysid +" compid:" + this.compid +""+" time:" + this.time +""+" ack:" + this.ack +""+" result:" + this.result +"";
	}

	@Override
	public void unpack(MAVLinkPayload payload) {
		// Resets the read index so decoding starts at the first payload byte, even if this payload
		// was read before.
		payload.resetIndex();
		this.time = payload.getUnsignedInt();
		this.ack = payload.getUnsignedByte();
		this.result = payload.getUnsignedByte();
	}
}
