/**
 * Three consecutive integer constants for implementing classes to share.
 */
interface EventIds2
{
	int EVENT_ID_HIGH = 109572;
	int EVENT_ID_MID  = 109571;
	int EVENT_ID_LOW  = 109570;
}
