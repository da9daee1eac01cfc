package manager;

import com.IxbeNex.ardupilotmega.msg_camera_feedback;
import com.IxbeNex.ardupilotmega.msg_mount_status;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import app.drone.CameraPacket;
import core.DroneVariable;

/** The gimbal (MOUNT_STATUS: pitch, roll, yaw in centidegrees) and the camera's shots (CAMERA_FEEDBACK). */
public class MountManager extends DroneVariable {
    public float pitch;
    public float roll;
    public float yaw;
    public int shots;

    public MountManager(CameraPacket drone) {
        super(drone);
    }

    public void onMountStatus(msg_mount_status msg) {
        pitch = msg.pointing_a / 100f;
        roll = msg.pointing_b / 100f;
        yaw = msg.pointing_c / 100f;
    }

    public void onCameraFeedback(msg_camera_feedback msg) {
        shots = msg.img_idx;
        drone.onDroneEvent(DroneInterfaces.DroneEventsType.CAM_PICTURE_COUNT);
    }
}
