/*
 * Flattens one MeteoStatusSensor into a table row. Texts are passed through Shared.getMessage for
 * display, validity is clamped into 0 to 100, and the numeric error code is turned into a message.
 * Its field names are the keys that the sensors table columns name, such as "valid", "errorCode"
 * and "error".
 */
package art.client.GUI.components.devices.window.meteo.status;

import art.client.models.Shared;
import art.library.model.devices.meteo.status.MeteoStatusSensor;

public class SensorBean {

	
	int channel;
	String type;
	String main;
	String units;
	String maximum;
	String minimum;
	/**
	 * A percentage kept within 0 to 100 by the constructor; the Status renderer reads it as a
	 * Double.
	 */
	Double valid;
	int errorCode;
	String error;
	

	public SensorBean(MeteoStatusSensor meteoStatusSensor) {
		this.channel=meteoStatusSensor.channel;
		// Units are copied as they are, unlike the other texts, which go through
		// Shared.getMessage.
		this.units=meteoStatusSensor.units;
		this.main=Shared.getMessage( meteoStatusSensor.getText());
		this.maximum=Shared.getMessage( meteoStatusSensor.getTextMaximum());
		this.minimum=Shared.getMessage( meteoStatusSensor.getTextMinimum());
		this.type=Shared.getMessage( meteoStatusSensor.getSensorName());
		// Out-of-range validity is clamped: 120 becomes 100.0, -5 becomes 0.0, and 73.5 is kept.
		if(meteoStatusSensor.valid>100) {
			this.valid=100.0;
		}else if(meteoStatusSensor.valid<0) {
			this.valid=0.0;
		}else {
			this.valid=meteoStatusSensor.valid;
		}
		this.errorCode=meteoStatusSensor.errorCode;
		// Codes 0 to 21 each map to a message key. Any other code leaves error null.
		if(this.errorCode==0) {
			this.error=Shared.getMessage("Ok");
		}else if(this.errorCode==1) {
			this.error=Shared.getMessage("Unknown");
		}else if(this.errorCode==2) {
			this.error=Shared.getMessage("Uninitialized");
		}else if(this.errorCode==3) {
			this.error=Shared.getMessage("Out of range under");
		}else if(this.errorCode==4) {
			this.error=Shared.getMessage("out of range above");
		}else if(this.errorCode==5) {
			this.error=Shared.getMessage("Datagram packet");
		}else if(this.errorCode==6) {
			this.error=Shared.getMessage("invalid packet");
		}else if(this.errorCode==7) {
			this.error=Shared.getMessage("Incorrect channel");
		}else if(this.errorCode==8) {
			this.error=Shared.getMessage("Interface");
		}else if(this.errorCode==9) {
			this.error=Shared.getMessage("Timeout");
		}else if(this.errorCode==10) {
			this.error=Shared.getMessage("Idle");
		}else if(this.errorCode==11) {
			this.error=Shared.getMessage("Unplugged");
		}else if(this.errorCode==12) {
			this.error=Shared.getMessage("Conversion");
		}else if(this.errorCode==13) {
			this.error=Shared.getMessage("Internal");
		}else if(this.errorCode==14) {
			this.error=Shared.getMessage("In progress");
		}else if(this.errorCode==15) {
			this.error=Shared.getMessage("Only text");
		}else if(this.errorCode==16) {
			this.error=Shared.getMessage("No measurment interval");
		}else if(this.errorCode==17) {
			this.error=Shared.getMessage("Mismatch");
		}else if(this.errorCode==18) {
			this.error=Shared.getMessage("Syntax");
		}else if(this.errorCode==19) {
			this.error=Shared.getMessage("Busy");
		}else if(this.errorCode==20) {
			this.error=Shared.getMessage("Not exist");
		}else if(this.errorCode==21) {
			this.error=Shared.getMessage("Damaged");
		}

	}

}
