/**
 * Four request constants with consecutive values; in value order they run alpha, gamma, beta,
 * delta.
 */
interface RequestCodes {
    int requestAlpha = 0x00CBD3;
    int requestBeta = 0x00CBD5;
    int requestGamma = 0x00CBD4;
    int requestDelta = 0x00CBD6;
}
