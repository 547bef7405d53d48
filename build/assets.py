"""Writes the shipped databases src/main/assets/data.bazinga (datadb.db: Bank, BankService) and
data2.bazinga (template_data.db: sms_template, sms_number) from the definitions below. Each asset
is a gzipped SQLite file (StreamDecoder.decode is a gzip reader), PRAGMA user_version 0; template
expressions are encrypted with the app's fixed key (build/Encrypt.java).
Run: python3 build/assets.py"""
import glob
import gzip
import os
import re
import sqlite3
import subprocess
import tempfile

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
ASSETS = os.path.join(ROOT, "src/main/assets")

# bank_id, bank_name, simple_name, full_name, logo, short_tel, long_tel, max_free_peirod,
# order_index, point_mall, repay_tel, is_support, short_code
BANKS = [
    (1, "招商银行信用卡", "招商银行", "招商银行股份有限公司", "default", "95555", "4008205555", 50, 1, "", "95555", 1, "CMB"),
    (2, "交通银行信用卡", "交通银行", "交通银行股份有限公司", "default", "95559", "4008009888", 56, 2, "", "95559", 1, "BCM"),
    (3, "中国银行信用卡", "中国银行", "中国银行股份有限公司", "default", "95566", "4006695566", 50, 3, "", "95566", 1, "BOC"),
]
# bank_id, service_content (JSON read by ResponseParser.parseMessages): a call service and an SMS
# service ("isp" 0: any carrier) per bank; {$NAME} is filled from the user's details (ConfigKey).
SERVICES = [(b[0], '{"title":"客服","tel":[{"des":"人工服务","method":"%s","to":"%s"}]}' % (b[5], b[5]))
            for b in BANKS] + [
    (b[0], '{"title":"账单查询","sms":[{"isp":"0","des":"短信查询账单","method":"ZD{$CARD_TAIL}","to":"%s"}]}' % b[5])
    for b in BANKS]

# _id, bank_id, number (sender without +86), name (4-character bank name in 【】), version
NUMBERS = [(1, 1, "95555", "招商银行", 1), (2, 2, "95559", "交通银行", 1), (3, 3, "95566", "中国银行", 1)]

# template_type: 3 = bill, 1 = repayment, 2 = spending. Placeholders ${param,key} (SmsParser);
# the text between them is used as a regex, so it holds no ASCII regex characters.
BILL, REPAY, SPEND = 3, 1, 2
TEMPLATES = [
    (1, 1, BILL, "尾号${card,nm}信用卡${month,nm}月${day,nm}日账单金额${money1,n}元，最后还款日${hkmonth,nm}月${hkday,nm}日"),
    (2, 1, REPAY, "尾号${card,nm}信用卡${month,nm}月${day,nm}日${hh,nm}:${mm,nm}还款${money,n}元"),
    (3, 1, SPEND, "尾号${card,nm}信用卡${month,nm}月${day,nm}日${hh,nm}:${mm,nm}${t,xa}${money,n}${cur,u}"),
    # no bill day: the bill waits until the card's bill day is set
    (4, 2, BILL, "信用卡尾号${card,nm}本期${month,nm}月账单应还${money1,n}元，到期还款日${hkmonth,nm}月${hkday,nm}日"),
    (5, 2, SPEND, "信用卡尾号${card,nm}于${month,nm}月${day,nm}日${hh,nm}:${mm,nm}${t,xa}${money,n}元"),
    (6, 3, BILL, "您的信用卡${card,nm}账单日${month,nm}月${day,nm}日，本期应还${money1,n}元，到期还款日${hkmonth,nm}月${hkday,nm}日"),
    (7, 3, REPAY, "您的信用卡${card,nm}于${month,nm}月${day,nm}日${hh,nm}:${mm,nm}还款${money,n}元"),
]


def fixed_key_encrypted(texts):
    """The expressions as SmsTemplateDao reads them: encrypted with CryptoUtils' fixed key."""
    crypto = open(os.path.join(ROOT, "src/main/java/com/bravirel/commons/util/CryptoUtils.java")).read()
    seed = re.search(r'secretSeed = "([^"]*)"', crypto).group(1)
    jar = glob.glob(os.path.expanduser("~/.m2/repository/org/jasypt/jasypt/*/jasypt-*.jar"))[0]
    out = subprocess.run(["java", "-cp", jar, os.path.join(ROOT, "build/Encrypt.java"), seed], check=True,
                         input="\n".join(texts) + "\n", capture_output=True, text=True).stdout
    return out.split()


def write(name, statements, rows):
    fd, path = tempfile.mkstemp(suffix=".db")
    os.close(fd)
    os.remove(path)
    db = sqlite3.connect(path)
    for sql in statements:
        db.execute(sql)
    for sql, values in rows:
        db.executemany(sql, values)
    db.commit()
    db.execute("VACUUM")
    db.close()
    with open(path, "rb") as src:
        data = src.read()
    os.remove(path)
    with open(os.path.join(ASSETS, name), "wb") as out, gzip.GzipFile(fileobj=out, mode="wb", mtime=0) as gz:
        gz.write(data)


write("data.bazinga", [
    "CREATE TABLE Bank (bank_id INTEGER PRIMARY KEY, bank_name TEXT, simple_name TEXT, full_name TEXT,"
    " logo TEXT, short_tel TEXT, long_tel TEXT, max_free_peirod INTEGER, order_index INTEGER,"
    " point_mall TEXT, repay_tel TEXT, is_support INTEGER DEFAULT 0, short_code TEXT)",
    "CREATE TABLE BankService (_id INTEGER PRIMARY KEY AUTOINCREMENT, bank_id INTEGER, service_content TEXT)",
], [("INSERT INTO Bank VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)", BANKS),
    ("INSERT INTO BankService (bank_id, service_content) VALUES (?,?)", SERVICES)])

write("data2.bazinga", [
    "CREATE TABLE sms_template (_id INTEGER PRIMARY KEY, expression TEXT, template_type INTEGER,"
    " bank_id INTEGER, card_type INTEGER, priority INTEGER, status INTEGER, version INTEGER)",
    "CREATE TABLE sms_number (_id INTEGER PRIMARY KEY, bank_id INTEGER, number TEXT, name TEXT, version INTEGER)",
], [("INSERT INTO sms_template VALUES (?,?,?,?,1,0,1,1)",
     [(t[0], e, t[2], t[1]) for t, e in zip(TEMPLATES, fixed_key_encrypted([t[3] for t in TEMPLATES]))]),
    ("INSERT INTO sms_number VALUES (?,?,?,?,?)", NUMBERS)])
