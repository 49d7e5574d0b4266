/**
 * TYPE_1 and TYPE_2 are 1, and TYPE_3 and TYPE_4 are 0.
 */
interface TypeFlags {

    int TYPE_1 = 1;
    int TYPE_2 = 1;
    int TYPE_3 = 0;
    int TYPE_4 = 0;
}
