interface ActionCodes3 {

    /**
     * ACTION_NONE and ACTION_MOVE are both 0, so a stored 0 reads as either. The other codes run
     * without gaps from 1 to 32, with spells at 15 to 31.
     */
    int ACTION_NONE = 0;
    
    int ACTION_MOVE = 0;

    int ACTION_JUMP = 1;

    int ACTION_FIRE = 2;

    int ACTION_USE = 3;

    int ACTION_TAKE = 4;

    int ACTION_DROP = 5;

    int ACTION_TALK = 6;

    int ACTION_OPEN = 7;

    int ACTION_CLOSE = 8;

    int ACTION_PUSH = 9;

    int ACTION_PULL = 10;

    int ACTION_ATTACK = 11;

    int ACTION_BLOCK = 12;

    int ACTION_DODGE = 13;

    int ACTION_CAST = 14;

    int ACTION_SPELL_1 = 15;

    int ACTION_SPELL_2 = 16;

    int ACTION_SPELL_3 = 17;

    int ACTION_SPELL_4 = 18;

    int ACTION_SPELL_5 = 19;

    int ACTION_SPELL_6 = 20;

    int ACTION_SPELL_7 = 21;

    int ACTION_SPELL_8 = 22;

    int ACTION_SPELL_9 = 23;

    int ACTION_SPELL_10 = 24;

    int ACTION_SPELL_11 = 25;

    int ACTION_SPELL_12 = 26;

    int ACTION_SPELL_13 = 27;

    int ACTION_SPELL_14 = 28;

    int ACTION_SPELL_15 = 29;

    int ACTION_SPELL_16 = 30;

    int ACTION_SPELL_17 = 31;

    int ACTION_REST = 32;
}
